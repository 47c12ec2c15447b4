/*
 * Renders laboratory reports to PDF and reads the pages back. A report with one document of each
 * media type tested goes through the default mode and then PRINT mode. The pages helper checks the
 * encryption for the mode that the PDF object reports, so render needs no mode argument.
 */
package ca.ralvivio.dsq.domain.labo.getreport.pdf;

import static ca.ralvivio.dsq.domain.PdfReadBack.PATIENT;
import static ca.ralvivio.dsq.domain.PdfReadBack.assertStamped;
import static ca.ralvivio.dsq.domain.PdfReadBack.pages;
import static ca.ralvivio.dsq.domain.PdfReadBack.pdf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.domain.labo.getlist.LaboRequest;
import ca.ralvivio.dsq.domain.labo.getreport.LaboReport;
import ca.ralvivio.dsq.domain.labo.getreport.LaboReportDocument;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class LaboReportPdfTest {

	private static LaboReportDocument document(String mediaType, String text) {
		LaboReportDocument document = new LaboReportDocument();
		document.mediaType = mediaType;
		document.text = text;
		return document;
	}

	/**
	 * The mode is read back from the PDF object, so the same helper works whether or not
	 * setViewMode was called.
	 */
	private static List<String> render(LaboReportPdf pdf) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pdf.getPicture(out);
		return pages(out.toByteArray(), pdf.getViewMode());
	}

	@Test
	void coverThenEachDocumentInBothModes() throws Exception {
		// A blank 4 by 2 PNG is enough to give an image page. That page holds no text, so it reads
		// back empty.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		LaboReport report = new LaboReport();
		report.type = new Code("CHEM", "Biochimie");
		report.requestStatus = new Code("active");
		report.laboratoryEmitter = new Location2(null, "Labo central", "L01", null);
		// The upper-case "TEXT/RTF" is still rendered as text, while "text/html" gets an
		// "Unsupported mediaType" page instead of its content.
		report.documents = List.of(
				document("application/pdf", Base64.getEncoder().encodeToString(pdf("Résultat joint", "Annexe"))),
				document("image/png", Base64.getEncoder().encodeToString(png.toByteArray())),
				document("text/plain", "Glucose 5.2 mmol/L"),
				document("TEXT/RTF", "{\\rtf1 Note RTF}"),
				document("text/html", "<p>html</p>"));
		LaboReportHeaderFlat header = new LaboReportHeaderFlat();
		header.laboRequest = new LaboRequest();
		header.laboRequest.id = new Id("2.16.124", "REQ-42");
		header.laboRequest.author = new BasicProvider(null, null, "Marie", "Curie");

		List<String> view = render(new LaboReportPdf(PATIENT, report, header));
		// 7 pages = 1 cover + 2 embedded PDF pages + the image + the plain text + the RTF + the
		// unsupported-type page.
		assertEquals(7, view.size());
		for (String expected : List.of("Biochimie", "Jean Tremblay (M) 1980/05/17, TREJ80051712", "REQ-42", "Partiel",
				"L01, Labo central", "Marie, Curie", "Non-spécifiée")) {
			assertTrue(view.get(0).contains(expected), expected);
		}
		assertTrue(view.get(1).contains("Résultat joint") && view.get(2).contains("Annexe"));
		assertEquals("", view.get(3).trim());
		assertTrue(view.get(4).contains("Glucose 5.2 mmol/L"));
		assertTrue(view.get(5).contains("{\\rtf1 Note RTF}"));
		assertTrue(view.get(6).contains("Unsupported mediaType text/html"));
		// In the default mode no page is numbered.
		assertFalse(String.join("", view).contains(" de 7"));

		// A long laboratory name takes the print cover to two pages.
		report.laboratoryEmitter = new Location2(null, "Laboratoire régional ".repeat(150), "L01", null);
		LaboReportPdf print = new LaboReportPdf(PATIENT, report, header);
		print.setViewMode(VIEW_MODE.PRINT);
		print.setPrintedBy("Imprimé par Dr Lebrun");
		List<String> printed = render(print);
		assertEquals(8, printed.size());
		// In PRINT mode page 1 carries the confidentiality mark and "Page 1 de 8", and the
		// printed-by line is on page 2.
		assertTrue(printed.get(0).contains("Confidentiel") && printed.get(0).contains("Page 1 de 8"));
		assertTrue(printed.get(1).contains("Imprimé par Dr Lebrun") && !printed.get(1).contains("Page 1 de 8"));
		assertStamped(printed);
	}
}
