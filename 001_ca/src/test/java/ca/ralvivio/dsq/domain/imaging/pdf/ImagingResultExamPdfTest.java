/*
 * Renders imaging exam reports to PDF and reads the pages back to check them. The exam and report
 * helpers build a fixed exam and its reports. render sets the mode and the printed-by line, writes
 * the picture to memory and hands the bytes to PdfReadBack.pages, which also checks that the
 * encryption matches the mode. The tests cover an exam with a text report and an embedded PDF
 * report, then an exam with no report, in both modes.
 */
package ca.ralvivio.dsq.domain.imaging.pdf;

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
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.Organisation;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.domain.imaging.ImagingResultExam;
import ca.ralvivio.dsq.domain.imaging.ImagingResultExamReport;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

class ImagingResultExamPdfTest {

	/**
	 * Every exam gets the same id, status, performing organisation and the two modalities CR and
	 * DX. Only the display text of the exam code varies.
	 */
	private static ImagingResultExam exam(String description) {
		ImagingResultExam exam = new ImagingResultExam();
		exam.id = new Id("1.2.3", "SIUID-77");
		exam.code = new Code("RX01", description);
		exam.status = new Code("completed", "Terminé");
		exam.performerODS = new Organisation(null, "Clinique Radiologie Nord");
		exam.modality = List.of(new Code("CR"), new Code("DX"));
		return exam;
	}

	/**
	 * The status string becomes the report's code, which is printed on that report's summary page.
	 */
	private static ImagingResultExamReport report(String mimeType, String text, String status) {
		ImagingResultExamReport report = new ImagingResultExamReport();
		report.mimeType = mimeType;
		report.text = text;
		report.code = new Code(status);
		return report;
	}

	/**
	 * The printed-by text is set before getPicture, and pages reads the bytes back in the same
	 * mode.
	 */
	private static List<String> render(ImagingResultExam exam, VIEW_MODE mode) throws Exception {
		ImagingResultExamPdf pdf = new ImagingResultExamPdf(PATIENT, exam);
		pdf.setViewMode(mode);
		pdf.setPrintedBy("Imprimé par Dr Lebrun");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pdf.getPicture(out);
		return pages(out.toByteArray(), mode);
	}

	@Test
	void coverThenASummaryPerReportAndItsPdfInBothModes() throws Exception {
		ImagingResultExam exam = exam("Radiographie pulmonaire");
		// The prescriber has a licence number, so the cover prints it in brackets right after the
		// name.
		exam.prescriber = new BasicProvider(null, new NIU_COLLEGE("2.16.124.10.101.1.60.1", "12345"), "Anne", "Roy");
		ImagingResultExamReport text = report("text/plain", "  Aucune anomalie  ", "prelim");
		text.author = exam.prescriber;
		// The second report embeds a two-page PDF as Base64, and its pages follow that report's
		// summary page.
		exam.report = List.of(text, report("application/pdf",
				Base64.getEncoder().encodeToString(pdf("Rapport signé", "Images clés")), "final"));

		// Filled in, the cover runs to two pages: 2 + 1 + 1 + 2 pages.
		List<String> view = render(exam, VIEW_MODE.VIEW);
		// 6 pages = 2 cover pages + 1 summary for the text report + 1 summary for the PDF report +
		// the 2 embedded pages.
		assertEquals(6, view.size());
		// A cover field may land on either of the two cover pages, so the test searches their
		// joined text.
		String cover = view.get(0) + view.get(1);
		for (String expected : List.of("Jean Tremblay (M) 1980/05/17, TREJ80051712", "Terminé", "RX01",
				"Radiographie pulmonaire", "Clinique Radiologie Nord", "Anne Roy(12345)", "CR, DX", "final", "SIUID-77")) {
			assertTrue(cover.contains(expected), expected);
		}
		// VIEW output has no page numbers.
		assertFalse(cover.contains("Page 1"));
		assertTrue(view.get(2).contains("prelim") && view.get(2).contains("Aucune anomalie"));
		assertTrue(view.get(3).contains("Contenu du rapport en format pdf"));
		assertTrue(view.get(4).contains("Rapport signé") && view.get(5).contains("Images clés"));

		List<String> printed = render(exam, VIEW_MODE.PRINT);
		assertEquals(6, printed.size());
		// Only page 1 carries "Page 1 de 6", so the second cover page is numbered on its own.
		// assertStamped then checks the patient line, the notice and the numbering from page 2 on.
		assertTrue(printed.get(0).contains("Page 1 de 6") && !printed.get(1).contains("Page 1 de 6"));
		assertTrue(printed.get(1).contains("Imprimé par Dr Lebrun"));
		assertStamped(printed);
	}

	@Test
	void examWithoutReportsOrModalities() throws Exception {
		ImagingResultExam exam = exam("Tomodensitométrie");
		List<String> printed = render(exam, VIEW_MODE.PRINT);
		// With no report the cover fits on one page and says so.
		assertEquals(1, printed.size());
		assertTrue(printed.get(0).contains("Cet examen ne comporte aucun rapport.") && printed.get(0).contains("Page 1 de 1"));

		// A null modality list still renders the modality label instead of failing.
		exam.modality = null;
		assertTrue(render(exam, VIEW_MODE.VIEW).get(0).contains("Code(s) de modalité"));
	}
}
