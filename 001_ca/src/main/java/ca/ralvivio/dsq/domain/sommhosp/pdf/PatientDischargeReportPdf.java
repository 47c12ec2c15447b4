/*
 * Builds one discharge-summary PDF for a patient stay. It converts the stay's attached document to
 * PDF, puts a cover page of patient and stay details in front, and merges the parts into a single
 * file. getPicture drives the flow: getDocumentPart converts the payload by media type,
 * computePageCount sums pages so joinPdfs can print totals, and joinPdfs copies every page into
 * one output. The view mode decides the finish: PRINT adds a header and footer to every page after
 * the cover, and any other mode re-encrypts the merged file. candidate and detail are fixed at
 * construction, while viewMode and printedBy must be set before getPicture to take effect;
 * getErrorPicture writes a standalone fallback page instead.
 */
package ca.ralvivio.dsq.domain.sommhosp.pdf;

import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.service.sommhosp.get.PatientDischargeCareDetail;
import ca.ralvivio.dsq.service.sommhosp.get.PatientDischargeCareDetailDocument;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.StringUtils;
import ca.ralvivio.util1.date.DateUtil;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

/**
 * Nothing is cached between calls, so every getPicture call rebuilds each part from candidate and
 * detail and the current view mode.
 */
public class PatientDischargeReportPdf {

	/**
	 * Patient whose name, NAM, gender and birth date appear on the cover and in print headers;
	 * never null after construction.
	 */
	private final Candidate candidate;
	/**
	 * Stay data and its attached document; never null, though fields such as title, code, author
	 * and location may be, and the cover checks those before use.
	 */
	private final PatientDischargeCareDetail detail;

	/**
	 * Starts as VIEW; only PRINT changes behaviour, so any other value, null included, takes the
	 * encrypted path in getPicture and gets no headers in joinPdfs.
	 */
	private VIEW_MODE viewMode;
	/**
	 * Optional line at the bottom of the cover; an empty string still adds an empty borderless
	 * row, only null omits it.
	 */
	private String printedBy;

	/**
	 * {@code PatientDischargeReportPdf} constructor
	 */
	public PatientDischargeReportPdf(Candidate candidate, PatientDischargeCareDetail detail) {
		super();
		// Failing here lets every later method dereference both without further checks.
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (detail == null) {
			throw new NullPointerException("detail");
		}
		this.detail = detail;
		this.candidate = candidate;
		this.viewMode = VIEW_MODE.VIEW;
	}

	public String getPrintedBy() {
		return printedBy;
	}

	public void setPrintedBy(String printedBy) {
		this.printedBy = printedBy;
	}

	public VIEW_MODE getViewMode() {
		return viewMode;
	}

	public void setViewMode(VIEW_MODE viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Writes the PDF error explanation
	 * 
	 * @param outputStream the {@code OutputStream} to write to
	 * @throws Exception on exception or error
	 */
	public void getErrorPicture(final OutputStream outputStream) throws Exception {
		if (outputStream == null) {
			throw new NullPointerException("outputStream");
		}
		final String title;
		// Same fallback title the cover page uses when the stay has none.
		if (StringUtils.isBlank(detail.title)) {
			title = "Sommaire d'hospitalisation";
		} else {
			title = detail.title;
		}
		// One line each for the error message, the stay id and its version.
		final String text = new JoinList("\n").add("Erreur lors de la génération du document").add(detail.id.value())
				.add(detail.version).toString();

		final boolean landscape = false;

		// Portrait, with no cover, headers or encryption, so the fallback is a single standalone
		// document.
		byte[] part = newPdfFromText(title, text, landscape);
		outputStream.write(part);
		outputStream.flush();
	}

	/**
	 * Gets the PDF file content
	 */
	public void getPicture(final OutputStream outputStream) throws Exception {
		if (outputStream == null) {
			throw new NullPointerException("outputStream");
		}
		// The capacity is only a hint; the list ends up holding the document part and the cover
		// inserted before it.
		final List<byte[]> parts = new ArrayList<>(3);

		// build PDF document (may fail with I/O, mediaType not supported, ...)
		{
			// Any failure here, such as bad Base64 or an unreadable image, propagates before
			// anything is written to outputStream.
			final byte[] part = getDocumentPart(detail.document);
			parts.add(part);
		}
		// figure out how many pages we have
		int pageCount = computePageCount(parts);

		// insert cover page at the top
		{
			// The total adds the cover's own pages (both modes share its layout). joinPdfs uses it
			// as the Y in "Page X de Y".
			pageCount += computePageCount(List.of(getCoverPageForViewer()));

			// Both branches yield the cover layout, since getCoverPageForPrint delegates to
			// getCoverPageForViewer. Index 0 makes the cover page 1 in joinPdfs, which leaves it
			// unstamped; a 3-page document plus a 1-page cover gives pageCount 4 and footers "Page
			// 2 de 4" to "Page 4 de 4".
			if (viewMode == VIEW_MODE.PRINT) {
				final byte[] part = getCoverPageForPrint(pageCount);
				parts.add(0, part);
			} else {
				final byte[] part = getCoverPageForViewer();
				parts.add(0, part);
			}
		}
		// join PDFs in the same file
		if (parts.size() > 0) {
			// Parts are passed in list order, cover first, which fixes the page numbering.
			final byte[] picture = joinPdfs(parts.toArray(new byte[0][]), pageCount);

			if (viewMode != VIEW_MODE.PRINT) {
				// Re-reading the merged bytes lets PdfStamper write an encrypted copy straight to
				// the caller's stream.
				final PdfReader reader = new PdfReader(picture);

				final PdfStamper stamper = new PdfStamper(reader, outputStream);
				// A null user password opens without a prompt; permission flags of 0 grant none of
				// the allow bits such as printing or copying, under 128-bit standard encryption.
				stamper.setEncryption(null, null, 0, PdfWriter.STANDARD_ENCRYPTION_128);
				outputStream.flush();

				// Closing the stamper is what writes the encrypted PDF out; the reader is closed
				// only after, because the stamper reads from it until then.
				stamper.close();
				reader.close();
			} else {
				// Print mode sends the merged, stamped bytes unencrypted.
				outputStream.write(picture);
				outputStream.flush();
			}
		}
	}

	/**
	 * Returns the PDF content as byte array
	 * <p>
	 * May throw an exception if an error occurred; an unsupported MediaType
	 * yields a PDF stating so
	 * 
	 * @param document
	 * @return the PDF content as byte array
	 * @throws Exception
	 */
	private byte[] getDocumentPart(PatientDischargeCareDetailDocument document) throws Exception {
		// Media types are compared case-insensitively; a PDF payload is Base64-decoded and used as
		// is.
		if ("application/PDF".equalsIgnoreCase(document.mediaType)) {
			return DatatypeConverter.parseBase64Binary(document.text);
		}

		// Images are decoded and wrapped in a letter page scaled to fit inside the margins.
		if ("image/png".equalsIgnoreCase(document.mediaType) || "image/gif".equalsIgnoreCase(document.mediaType)
				|| "image/jpeg".equalsIgnoreCase(document.mediaType) || "image/tiff".equalsIgnoreCase(document.mediaType)) {
			final byte[] image = DatatypeConverter.parseBase64Binary(document.text);
			return newPdfFromImage(image);
		}

		// The text is laid out verbatim, markup included, in landscape and without a title.
		if ("text/rtf".equalsIgnoreCase(document.mediaType)) {
			return newPdfFromText("", document.text, true);
		}

		if ("text/plain".equalsIgnoreCase(document.mediaType)) {
			return newPdfFromText("", document.text, true);
		}

		// Unknown or null media types do not fail: they yield a portrait page naming the type,
		// e.g. "Unsupported mediaType null".
		return newPdfFromText(null, "Unsupported mediaType " + document.mediaType, false);
	}

	/**
	 * Counts the number of pages of the specified PDF documents
	 * 
	 * @param parts array of {@code byte[]} PDF files
	 * @return the number of pages
	 */
	private static int computePageCount(List<byte[]> parts) throws IOException {
		// Null entries are skipped, as joinPdfs also does, so both agree on totals.
		int pageCount = 0;
		for (byte[] pdf : parts) {
			if (pdf != null) {
				// Each reader is opened only to count pages and closed right after.
				final PdfReader pdfReader = new PdfReader(pdf);
				final int n = pdfReader.getNumberOfPages();
				pageCount += n;

				pdfReader.close();
			}
		}
		return pageCount;
	}

	/**
	 * Creates a PDF document containing this image
	 * 
	 * @param data the image
	 * @return a PDF document containing this image
	 * @throws Exception on error
	 */
	private static byte[] newPdfFromImage(byte[] data) throws Exception {
		// The format is detected from the bytes; an unsupported or corrupt image throws here.
		final Image image = Image.getInstance(data);

		final int margins = 40;
		final Rectangle pageSize;
		{
			// Wider than tall picks landscape, so a square image stays portrait.
			boolean landscape = image.getWidth() > image.getHeight();
			if (landscape) {
				pageSize = PageSize.LETTER.rotate();
			} else {
				pageSize = PageSize.LETTER;
			}
		}
		// Usable area inside 40-point margins on each side; on portrait letter (612 x 792 points)
		// that is 532 x 712.
		final float width = pageSize.getRight(margins) - pageSize.getLeft(margins);
		final float height = pageSize.getTop(margins) - pageSize.getBottom(margins);

		// Scales proportionally, so the aspect ratio is kept and the image fits the usable area.
		image.scaleToFit(width, height);

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(pageSize);

		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();

		document.add(image);

		writer.flush();
		// Closing the document completes the PDF in the buffer, so toByteArray is read only
		// afterwards.
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Creates a {@code byte[]} for a PDF file that contains the cover page with
	 * the patient and stay details
	 */
	private byte[] getCoverPageForViewer() throws Exception {
		final Font bold12 = new Font(Font.COURIER, 12.0f, Font.BOLD);

		final Rectangle rect;
		{
			// Letter width with the bottom raised to 450, giving a 612 x 342 point page. A longer
			// table spills onto further pages, which is why getPicture counts the cover's pages
			// rather than assuming one.
			rect = new Rectangle(PageSize.LETTER);
			rect.setBottom(450.0f);
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(rect);

		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();

		final String title;
		if (StringUtils.isBlank(detail.title)) {
			title = "Sommaire d'hospitalisation";
		} else {
			title = detail.title;
		}
		// Sets the PDF metadata title, separate from the visible heading below.
		document.addTitle(title);

		{
			// Centered heading: title and version on separate lines, then a blank line.
			final Paragraph paragraph = new Paragraph(new JoinList("\n", title, detail.version) + "\n\n", bold12);
			paragraph.setAlignment(Element.ALIGN_CENTER);

			document.add(paragraph);
		}
		{
			// Two columns at a 30/70 ratio across the full width. Plain addCell calls fill label
			// then value, so rows must be added in pairs to stay aligned.
			final PdfPTable table = new PdfPTable(new float[] { 30f, 70f });
			table.setWidthPercentage(100);
			table.getDefaultCell().setPadding(5f);

			final String name = candidate.getFirstName() + " " + candidate.getLastName();
			// A null NAM becomes an empty string instead of failing.
			final String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
			table.addCell("Usager");
			table.addCell(StringUtils.join(", ", name, nam));

			// completed, active, new
			final String status;
			{
				// Banner from the status code: active gives Rectifié, new gives Amendé; completed,
				// null and any other code show none.
				if (detail.code == null) {
					status = "";
				} else if ("completed".equalsIgnoreCase(detail.code.code)) {
					status = "";
				} else if ("active".equalsIgnoreCase(detail.code.code)) {
					status = "Rectifié";
				} else if ("new".equalsIgnoreCase(detail.code.code)) {
					status = "Amendé";
				} else {
					status = "";
				}
			}

			// Spanning both columns keeps the label/value pairing of later rows intact.
			if (StringUtils.isNotBlank(status)) {
				final PdfPCell cell = new PdfPCell(new Phrase(status, bold12));
				cell.setColspan(2);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setPaddingBottom(10f);

				table.addCell(cell);
			}
			// Each dated or coded row appears only when its value is present.
			if (detail.fixEffectiveTime != null) {
				table.addCell("Date de la demande de rectification");
				table.addCell(detail.fixEffectiveTime.formatTextual());
			}

			if (detail.fixReasonCode != null) {
				table.addCell("Raison de la rectification");
				table.addCell(format(detail.fixReasonCode));
			}

			if (detail.effectiveTimeStart != null) {
				table.addCell("Date d'admission");
				table.addCell(detail.effectiveTimeStart.formatTextual());
			}
			if (detail.effectiveTimeEnd != null) {
				table.addCell("Date de départ");
				table.addCell(detail.effectiveTimeEnd.formatTextual());
			}

			if (detail.lengthOfStayQuantity != null) {
				table.addCell("Duré du séjour");
				// A quantity value of 5 renders as "5 jour(s)".
				table.addCell(String.format("%s jour(s)", detail.lengthOfStayQuantity.value));
			}

			// Unlike the optional rows above, author and location rows are always shown, with Non
			// spécifié when missing.
			table.addCell("Intervenant responsable");
			if (detail.author != null) {
				// Last name, first name, then the college identifier in parentheses when present.
				table.addCell(String.format("%s, %s", detail.author.getLastName(), detail.author.getFirstName())
						+ (detail.author.getNIU_COLLEGE() == null ? "" : " (" + detail.author.getNIU_COLLEGE().value() + ")"));
			} else {
				table.addCell("Non spécifié");
			}

			table.addCell("Nom du lieu de service");
			if (detail.location != null) {
				table.addCell(detail.location.getName());
			} else {
				table.addCell("Non spécifié");
			}

			{
				final PdfPCell cell = new PdfPCell(
						new Phrase("Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)"));
				cell.setColspan(2);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setPaddingBottom(10f);

				table.addCell(cell);
			}
			// Added last, below the source notice.
			if (printedBy != null) {
				final PdfPCell cell = new PdfPCell(new Phrase(printedBy));
				cell.setColspan(2);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setPaddingBottom(10f);

				table.addCell(cell);
			}
			document.add(table);
		}

		writer.flush();
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Returns a text for this code, an empty string if it has none, or null if
	 * the code is null
	 */
	private String format(Code code) {
		// Code "A1" with text "Foo" gives "Foo (A1)"; only one of them present gives just that
		// one.
		if (code == null) {
			return null;
		}
		if (StringUtils.isNotBlank(code.code) && StringUtils.isNotBlank(code.text)) {
			return code.text + " (" + code.code + ")";
		}
		if (StringUtils.isNotBlank(code.code)) {
			return code.code;
		}
		if (StringUtils.isNotBlank(code.text)) {
			return code.text;
		}
		return "";
	}

	/**
	 * Creates a {@code byte[]} for a PDF file that contains the cover page used
	 * for printing
	 */
	private byte[] getCoverPageForPrint(int pageCount) throws Exception {
		// pageCount is not used; the print cover is built from the same layout as the viewer
		// cover.
		return getCoverPageForViewer();
	}

	/**
	 * Combines PDF documents into one and adorns each page
	 */
	private byte[] joinPdfs(byte[][] pdfs, int pageCount) throws Exception {
		// Header text: full name, gender in parentheses and birth date as yyyy/MM/dd, then joined
		// with the NAM by ", ".
		final String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender()
				+ ") " + DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
		final String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
		final String patientInformation = StringUtils.join(", ", name, nam);

		final Font font = new Font(Font.TIMES_ROMAN, 12f, Font.NORMAL, Color.BLACK);

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PdfCopy keeps each imported page's own size, so this document's default size does not
		// shape the output.
		final Document document = new Document();
		final PdfCopy pdfCopy = new PdfCopy(document, outputStream);

		document.open();

		// Runs across all parts, starting at 1 on the cover.
		int pageNumber = 1;

		for (byte[] pdf : pdfs) {
			if (pdf != null) {
				final PdfReader pdfReader = new PdfReader(pdf);
				final int n = pdfReader.getNumberOfPages();

				for (int page = 1; page <= n; page++) {
					final PdfImportedPage importedPage = pdfCopy.getImportedPage(pdfReader, page);

					// Rotation-aware size, so coordinates match the page as displayed.
					final Rectangle boundingBox = pdfReader.getPageSizeWithRotation(page);

					// Drawing through a PageStamp changes the copied page only, not the source
					// part.
					final PdfCopy.PageStamp pageStamp = pdfCopy.createPageStamp(importedPage);

					final PdfContentByte overContent = pageStamp.getOverContent(); // drawn over the page content

					if (viewMode == VIEW_MODE.PRINT && pageNumber > 1) {
						// adds header and footer with page count (the cover page is left as is)
						final String pageInfo = String.format("Page %d de %d", pageNumber, pageCount);
						final String disclaimer = "Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)";

						{
							final float headerTop;
							final float headerLeft;
							final float headerRight;
							final float footerBottom;

							if (pdfReader.getPageRotation(page) == PdfPage.PORTRAIT.intValue()) {
								// All marks sit 25 points in from the edges: on portrait letter
								// the header baseline is at y=767 with its rule at 762, and the
								// footer text at y=25 with its rule at 40.
								headerTop = boundingBox.getTop() - 25f;
								headerLeft = boundingBox.getLeft() + 25f;
								headerRight = boundingBox.getRight() - 25f;
								footerBottom = boundingBox.getBottom() + 25f;
							} else {
								headerTop = boundingBox.getTop() - 25f;
								headerLeft = boundingBox.getLeft() + 25f;
								headerRight = boundingBox.getRight() - 25f;
								footerBottom = boundingBox.getBottom() + 25f;
							}

							// header

							ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT, new Phrase(patientInformation, font), //
									headerLeft, headerTop, 0);
							overContent.moveTo(headerLeft, headerTop - 5f);
							overContent.lineTo(headerRight, headerTop - 5f);
							overContent.stroke();

							// footer
							overContent.moveTo(headerLeft, footerBottom + 15f);
							overContent.lineTo(headerRight, footerBottom + 15f);
							overContent.stroke();

							// Page count is right-aligned and the notice left-aligned on the same
							// footer baseline.
							ColumnText.showTextAligned(overContent, Element.ALIGN_RIGHT, new Phrase(pageInfo, font), //
									headerRight, footerBottom, 0);
							ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT, new Phrase(disclaimer, font), //
									headerLeft, footerBottom, 0);
						}

						// Must run after drawing and before addPage so the stamp lands on the
						// copied page.
						pageStamp.alterContents();
					}

					pdfCopy.addPage(importedPage);

					// Incremented for every copied page, stamped or not, so the numbers match
					// pageCount.
					pageNumber++;
				}
				// Releases what PdfCopy holds for this reader before the next part is read.
				pdfCopy.freeReader(pdfReader);
				pdfReader.close();
			}
		}

		document.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Creates a PDF containing this text
	 * 
	 * @throws Exception on error
	 */
	private static byte[] newPdfFromText(String title, String text, boolean landscape) throws Exception {
		// Landscape rotates letter to 792 x 612 points.
		return newPdfFromText(title, text, landscape ? PageSize.LETTER.rotate() : PageSize.LETTER);
	}

	/**
	 * Creates a PDF containing this text
	 * 
	 * @throws Exception on error
	 */
	private static byte[] newPdfFromText(String title, String text, Rectangle pageSize) throws Exception {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(pageSize);

		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();

		// Null or whitespace-only titles add no heading or metadata, which is how document parts
		// stay untitled with an empty string.
		if (title != null && title.trim().length() > 0) {
			document.addTitle(title);

			final Paragraph paragraph = new Paragraph(title + "\n\n", new Font(Font.COURIER, 12.0f, Font.BOLD));
			paragraph.setAlignment(Element.ALIGN_CENTER);

			document.add(paragraph);
		}

		final Paragraph paragraph = new Paragraph(text, new Font(Font.COURIER, 12.0f, Font.NORMAL));
		// Asks iText to start the paragraph on a fresh page rather than split it when it does not
		// fit in the remaining space.
		paragraph.setKeepTogether(true);
		document.add(paragraph);

		writer.flush();
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}
}
