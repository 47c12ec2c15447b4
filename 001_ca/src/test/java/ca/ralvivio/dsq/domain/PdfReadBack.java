package ca.ralvivio.dsq.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the PDF reports: the patient they are made for, a small PDF to embed, and the
 * rendered PDF read back page by page.
 */
public final class PdfReadBack {
	/** Born 1980-05-17 at noon UTC, so the date prints the same in any usual time zone. */
	public static final Candidate PATIENT = new Candidate(new NIU_U("1234"), new NAM("TREJ80051712"), "Jean",
			"Tremblay", Gender.M, 327412800000L, null);
	public static final String PATIENT_LINE = "Jean Tremblay (M) 1980/05/17, TREJ80051712";
	public static final String NOTICE = "Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)";

	private PdfReadBack() {
	}

	/** A PDF holding one page per text. */
	public static byte[] pdf(String... pageTexts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, out);
		document.open();
		for (String text : pageTexts) {
			document.newPage();
			document.add(new Paragraph(text));
		}
		document.close();
		return out.toByteArray();
	}

	/**
	 * The text of each page. VIEW output must be encrypted (it opens with the empty user password)
	 * and grant neither printing nor copying; PRINT output must not be encrypted.
	 */
	public static List<String> pages(byte[] pdf, VIEW_MODE mode) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		assertEquals(mode == VIEW_MODE.VIEW, reader.isEncrypted());
		if (mode == VIEW_MODE.VIEW) {
			assertEquals(0, reader.getPermissions() & (PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_DEGRADED_PRINTING
					| PdfWriter.ALLOW_COPY | PdfWriter.ALLOW_SCREENREADERS));
		}
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		List<String> pages = new ArrayList<>();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			pages.add(extractor.getTextFromPage(page));
		}
		return pages;
	}

	/**
	 * Checks the PRINT stamps: from page 2 on, the patient line, the notice and "Page k de N".
	 */
	public static void assertStamped(List<String> pages) {
		for (int k = 2; k <= pages.size(); k++) {
			String text = pages.get(k - 1);
			assertEquals(true, text.contains(PATIENT_LINE) && text.contains(NOTICE)
					&& text.contains("Page " + k + " de " + pages.size()), "page " + k + ": " + text);
		}
	}
}
