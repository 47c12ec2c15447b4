/*
 * Renders a hospital discharge summary to PDF, plus the one-page error document, and reads each
 * back. The detail fixture is corrected (it has a correction time and reason), has an author with
 * no licence number and a plain-text document. Each render starts from a fresh detail.
 */
package ca.ralvivio.dsq.domain.sommhosp.pdf;

import static ca.ralvivio.dsq.domain.PdfReadBack.PATIENT;
import static ca.ralvivio.dsq.domain.PdfReadBack.assertStamped;
import static ca.ralvivio.dsq.domain.PdfReadBack.pages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.domain.ValueWithUnit2;
import ca.ralvivio.dsq.service.sommhosp.get.PatientDischargeCareDetail;
import ca.ralvivio.dsq.service.sommhosp.get.PatientDischargeCareDetailDocument;
import ca.ralvivio.util1.date.LocalDate;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class PatientDischargeReportPdfTest {

	/**
	 * The length of stay is 3 with unit "d", which the cover prints as "3 jour(s)".
	 */
	private static PatientDischargeCareDetail detail() {
		PatientDischargeCareDetail detail = new PatientDischargeCareDetail();
		detail.id = new NIU_SH("SH-991");
		detail.version = "v2";
		detail.title = "Sommaire d'hospitalisation - Médecine";
		detail.code = new Code("active");
		// LocalDate.from takes day, month, year, as the dates on the expected cover show.
		detail.fixEffectiveTime = LocalDate.from(12, 3, 2024);
		detail.fixReasonCode = new Code("R1", "Erreur de saisie");
		detail.effectiveTimeStart = LocalDate.from(1, 3, 2024);
		detail.effectiveTimeEnd = LocalDate.from(4, 3, 2024);
		detail.lengthOfStayQuantity = new ValueWithUnit2(3, "d");
		// ResponseHelper gives an author without a licence number (college) this way.
		detail.author = new BasicProvider(null, null, "Luc", "Gagnon");
		detail.location = new Location2(null, "Hôpital du Sacré-Coeur", "HSC", null);
		detail.document = new PatientDischargeCareDetailDocument();
		detail.document.mediaType = "text/plain";
		detail.document.text = "Congé au 3e jour, suivi en clinique.";
		return detail;
	}

	private static List<String> render(PatientDischargeReportPdf pdf) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pdf.getPicture(out);
		return pages(out.toByteArray(), pdf.getViewMode());
	}

	@Test
	void coverThenTheDocumentInBothModes() throws Exception {
		// The full cover table runs over its short page: the cover takes two pages.
		List<String> view = render(new PatientDischargeReportPdf(PATIENT, detail()));
		// 3 pages = the cover, which runs over two pages, + one page for the text document.
		assertEquals(3, view.size());
		String cover = view.get(0) + view.get(1);
		// A correction time and reason print "Rectifié" and the reason's text with its code in
		// brackets. This cover's patient line has the last name and identifier, without the gender
		// and birth date.
		for (String expected : List.of("Sommaire d'hospitalisation - Médecine", "v2", "Jean Tremblay, TREJ80051712",
				"Rectifié", "Erreur de saisie (R1)", "1 mars 2024", "4 mars 2024", "3 jour(s)", "Gagnon, Luc",
				"Hôpital du Sacré-Coeur")) {
			assertTrue(cover.contains(expected), expected);
		}
		// With no licence number, no brackets follow the author's name.
		assertFalse(cover.contains("Gagnon, Luc ("));
		assertTrue(view.get(2).contains("Congé au 3e jour, suivi en clinique."));

		PatientDischargeReportPdf print = new PatientDischargeReportPdf(PATIENT, detail());
		print.setViewMode(VIEW_MODE.PRINT);
		print.setPrintedBy("Imprimé par Dr Lebrun");
		List<String> printed = render(print);
		assertEquals(3, printed.size());
		// The printed-by line may fall on either cover page, so both are searched.
		assertTrue((printed.get(0) + printed.get(1)).contains("Imprimé par Dr Lebrun"));
		assertStamped(printed);
	}

	@Test
	void errorPageNamesTheDocument() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The error picture is read back as PRINT, so it must not be encrypted. It has one page
		// naming the title, the record id and the version.
		new PatientDischargeReportPdf(PATIENT, detail()).getErrorPicture(out);
		List<String> pages = pages(out.toByteArray(), VIEW_MODE.PRINT);
		assertEquals(1, pages.size());
		for (String expected : List.of("Sommaire d'hospitalisation - Médecine",
				"Erreur lors de la génération du document", "SH-991", "v2")) {
			assertTrue(pages.get(0).contains(expected), expected);
		}
	}
}
