/*
 * Checks the report-list helpers: flattening results into rows, extracting keywords from a title,
 * writing a document to a file, and the text formatters used in the PDFs. Each test works on
 * values and a temporary folder that it creates itself.
 */
package ca.ralvivio.dsq.domain.labo.getreport.pdf;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.College;
import ca.ralvivio.dsq.domain.labo.getlist.LaboReportHeader;
import ca.ralvivio.dsq.domain.labo.getlist.LaboRequest;
import ca.ralvivio.dsq.domain.labo.getlist.LaboResult;
import ca.ralvivio.dsq.domain.labo.getreport.LaboReportDocument;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaboReportTest {

	@Test
	void eachResultGivesOneRowPerRequestAndReport() {
		LaboResult res = new LaboResult();
		LaboRequest req1 = new LaboRequest(), req2 = new LaboRequest();
		LaboReportHeader rep1 = new LaboReportHeader(), rep2 = new LaboReportHeader(), rep3 = new LaboReportHeader();
		res.inFulfillmentOfRequests = List.of(req1, req2);
		res.observationReports = List.of(rep1, rep2, rep3);
		LaboResult empty = new LaboResult();
		empty.inFulfillmentOfRequests = List.of();
		empty.observationReports = List.of(rep1);

		// from makes one row for each request and report pair in a result: 2 × 3 = 6 rows for the
		// first result, and 0 × 1 = 0 for the second, because an empty request list gives no rows.
		List<LaboReportHeaderFlat> rows = LaboReportHeaderFlat.from(List.of(res, empty));
		assertEquals(6, rows.size());
		// The last row pairs the last request with the last report.
		assertSame(req2, rows.get(5).laboRequest);
		assertSame(rep3, rows.get(5).laboReportHeader);
	}

	@Test
	void keywordsAreTheBracketedWordsOfTheTitle() {
		// Each pair of brackets gives one keyword, and an empty pair gives "". Only the innermost
		// text counts, so "[a[b]]" gives just "b", and a title with no brackets gives an empty
		// list.
		assertEquals(List.of("x", "", "y"), LaboReportHeader.getKeywords("A [x] [] [y]"));
		assertEquals(List.of("b"), LaboReportHeader.getKeywords("[a[b]]"));
		assertTrue(LaboReportHeader.getKeywords("Glycémie").isEmpty());
	}

	@Test
	void documentsAreDecodedIntoTheirFolderOnly(@TempDir Path dir) throws IOException {
		LaboReportDocument pdf = new LaboReportDocument();
		pdf.title = "rapport";
		pdf.mediaType = "application/pdf";
		pdf.text = Base64.getEncoder().encodeToString("%PDF-1.4".getBytes());
		// The file name is the prefix, an underscore, the title, then the extension for the media
		// type. PDF content is Base64-decoded before it is written.
		File f = pdf.createFile(dir.toFile(), "R1");
		assertEquals("R1_rapport.pdf", f.getName());
		assertEquals("%PDF-1.4", Files.readString(f.toPath()));

		LaboReportDocument text = new LaboReportDocument();
		text.title = "note";
		text.mediaType = "text/plain";
		text.text = "résultat normal";
		// Plain text is written as it is, without decoding. A null media type, tested next, writes
		// it the same way.
		assertEquals("résultat normal", new String(Files.readAllBytes(text.createFile(dir.toFile(), "R2").toPath())));

		text.mediaType = null;
		assertEquals("résultat normal", new String(Files.readAllBytes(text.createFile(dir.toFile(), "R4").toPath())));

		text.title = "../../evil";
		// A title that would climb out of the folder makes createFile throw IOException.
		assertThrows(IOException.class, () -> text.createFile(dir.toFile(), "R3"));
	}

	@Test
	void formatterGivesPdfTexts() {
		// nvlb gives "oui" for true and "non" for null, and nvlt gives "" for null.
		assertEquals("oui", DsqFormatter.nvlb(true));
		assertEquals("non", DsqFormatter.nvlb(null));
		assertEquals("", DsqFormatter.nvlt(null));
		assertFalse(DsqFormatter.nvld(0L).isEmpty());
		assertEquals("12", DsqFormatter.nvl((Object) 12L));
		assertEquals("texte", DsqFormatter.formatCode(new Code("C", "texte")));
		// A blank text falls back to the code itself.
		assertEquals("C", DsqFormatter.formatCode(new Code("C", " ")));
		assertEquals("Paul Roy", DsqFormatter.formatAuthor(new BasicProvider(null, null, "Paul", "Roy")));
		// The licence number follows the name in brackets, with no space before them.
		assertEquals("Paul Roy(1234)", DsqFormatter.formatAuthor(new BasicProvider(null,
				new NIU_COLLEGE(College.College_de_medecins_du_Quebec, "1234"), "Paul", "Roy")));
		// The location's code, trimmed name and address fields are joined with ", ".
		assertEquals("C1, Clinique, 1 RUE A, LAVAL, QC, CANADA, H1H1H1", DsqFormatter.formatLocation(
				new Location2(null, " Clinique ", "C1", new Address("1 rue A", "H1H1H1", "Laval"))));
	}
}
