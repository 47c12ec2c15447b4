/*
 * Builds one PDF from a lab report: each attached document becomes its own PDF part, a cover page
 * is put in front, and the parts are merged. The merged PDF is written to the caller's stream. In
 * PRINT mode the cover is full size and shows the total page count, and every later page gets a
 * patient header and a "Page n de N" footer. In any other mode a short viewer cover is used and
 * the output is re-stamped with 128-bit standard encryption. Call setViewMode and setPrintedBy
 * before getPicture, because both are read while the output is built.
 */
package ca.ralvivio.dsq.domain.labo.getreport.pdf;

import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.domain.labo.getreport.LaboReport;
import ca.ralvivio.dsq.domain.labo.getreport.LaboReportDocument;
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

public class LaboReportPdf {
	private ca.ralvivio.dsq.domain.Candidate candidate;
	private LaboReport report;
	/**
	 * Supplies the request id and the fallback prescriber for both covers, so it must have a
	 * non-null laboRequest before getPicture runs.
	 */
	private LaboReportHeaderFlat reportHeader;
	private ca.ralvivio.dsq.domain.VIEW_MODE viewMode;
	/**
	 * Optional line printed under the DSQ notice on the print cover; null omits it.
	 */
	private String printedBy;

	/**
	 * Checks candidate and laboReport for null but not reportHeader. The mode starts as VIEW, so
	 * output is encrypted unless PRINT is set.
	 */
	public LaboReportPdf(Candidate candidate, LaboReport laboReport,
						LaboReportHeaderFlat reportHeader) {
		this.reportHeader = reportHeader;
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (laboReport == null) {
			throw new NullPointerException("laboReport");
		}
		this.candidate = candidate;
		report = laboReport;
		viewMode = VIEW_MODE.VIEW;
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
	 * Each part is a complete PDF held as bytes. The list order is the page order of the output,
	 * with the cover inserted at index 0.
	 */
	public void getPicture(OutputStream outputStream) throws Exception {
		if (outputStream == null) {
			throw new NullPointerException("outputStream");
		}
		List<byte[]> parts = new ArrayList<byte[]>();

		// Convert all documents to Pdf
		for (final LaboReportDocument document: report.documents) {
			// The PDF arrives base64-encoded in the text field and is used as it is.
			if (LaboReportDocument.mediaTypePdf.equalsIgnoreCase(document.mediaType)) {
				byte[] pdf = DatatypeConverter.parseBase64Binary(document.text);
				parts.add(pdf);
				continue;
			}
			// Each image type is decoded from base64 and wrapped alone on a Letter page by
			// newPdfFromImage.
			if (LaboReportDocument.mediaTypePng.equalsIgnoreCase(document.mediaType) 
					|| LaboReportDocument.mediaTypeGif.equalsIgnoreCase(document.mediaType)
					|| LaboReportDocument.mediaTypeJpg.equalsIgnoreCase(document.mediaType)
					|| LaboReportDocument.mediaTypeTiff.equalsIgnoreCase(document.mediaType)) {
				byte[] image = DatatypeConverter.parseBase64Binary(document.text);
				byte[] pdf = newPdfFromImage(image);
				parts.add(pdf);
				continue;
			}
			// RTF content is not interpreted: its raw text is laid out like plain text on a
			// landscape page. The empty title is skipped by newPdfFromText.
			if (LaboReportDocument.mediaTypeRtf.equalsIgnoreCase(document.mediaType)) {
				parts.add(newPdfFromText("", document.text, true));
				continue;
			}
			if (LaboReportDocument.mediaTypeText.equalsIgnoreCase(document.mediaType)) {
				parts.add(newPdfFromText("", document.text, true));
				continue;
			}
			// Other media types get a placeholder page
			parts.add(newPdfFromText(null, "Unsupported mediaType " + document.mediaType, false));
		}
		// The print cover must already show the total, so a trial cover is built to count its
		// pages. Parts of 3 and 2 pages with a one-page cover give 6. Null parts are skipped here
		// and in joinPdfs, so both counts agree.
		int pageCount = computePageCount(parts) + computePageCount(List.of(getCoverPageForPrint(0)));  // Account for Cover Page
		
		// Add cover page at start of document

		if (viewMode == VIEW_MODE.PRINT) {
			// Index 0 makes the cover page 1 of the output. Page 1 is the one page joinPdfs leaves
			// unstamped.
			parts.add(0, getCoverPageForPrint(pageCount));
		} else {
			// The viewer cover is not part of pageCount; this costs nothing, because joinPdfs only
			// uses the count in PRINT mode.
			parts.add(0, getCoverPageForViewer());
		}

		// encrypt
		
		if (parts.size() > 0) {
			byte[] picture = joinPdfs(parts.toArray(new byte[0][]), pageCount);
			// Outside PRINT mode the merged bytes are read back, and the stamper writes an
			// encrypted copy to outputStream when it is closed.
			if (viewMode != VIEW_MODE.PRINT) {
				PdfReader reader = new PdfReader(picture);
				PdfStamper stamper = new PdfStamper(reader, outputStream);
				stamper.setEncryption(null, null, 0, PdfWriter.STANDARD_ENCRYPTION_128);
				outputStream.flush();
				stamper.close();
				reader.close();
			} else {
				// In PRINT mode the merged bytes are written unchanged, with no encryption.
				outputStream.write(picture);
				outputStream.flush();
			}
		}
	}

	/**
	 * Adds up the page counts of the non-null parts; an empty list gives 0.
	 */
	private static int computePageCount(List<byte[]> parts) throws IOException {
		int pageCount = 0;
		for (final byte[] pdf: parts) {
			if (pdf != null) {
				PdfReader pdfReader = new PdfReader(pdf);
				pageCount += pdfReader.getNumberOfPages();
				pdfReader.close();
			}
		}
		return pageCount;
	}

	/**
	 * Landscape is chosen when the image is wider than tall. The box it must fit is Letter (612 by
	 * 792 points) minus 40 on each side, so 532 by 712 in portrait. A 1000 by 500 image is
	 * landscape, so its box is 712 by 532, and it scales to 712 by 356. That box is smaller than
	 * the document's default margins leave, so the image stays on one page.
	 */
	private static byte[] newPdfFromImage(byte[] data) throws Exception {
		Image image = Image.getInstance(data);
		boolean landscape = image.getWidth() > image.getHeight();
		final Rectangle pageSize = landscape ? PageSize.LETTER.rotate() : PageSize.LETTER;
		final int margin = 40;
		float width = pageSize.getRight(margin) - pageSize.getLeft(margin);
		float height = pageSize.getTop(margin) - pageSize.getBottom(margin);
		image.scaleToFit(width, height);
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(pageSize);
		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();
		document.add(image);
		writer.flush();
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Moving the bottom of Letter up to 500 leaves a short page 292 points tall for the title and
	 * the summary table.
	 */
	private byte[] getCoverPageForViewer() throws Exception {
		final Rectangle rect = new Rectangle(PageSize.LETTER);
		rect.setBottom(500);
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(rect);
		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();
		
		// The heading is the report type's text, or the report title when that text is blank. When
		// both are missing, no heading and no document title are set. report.type must not be
		// null.
		String title = null;
		title = report.type.text;
		if (StringUtils.isBlank(title)) {
			title = report.title;
		}
		if (title != null) {
			document.addTitle(title);
			Paragraph paragraph = new Paragraph(title + "\n\n", new Font(Font.COURIER, 12, Font.BOLD));
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraph);
		}
		// Two columns with widths in a 30 to 70 ratio, spanning the full page width: labels on the
		// left, values on the right.
		final PdfPTable table = new PdfPTable(new float[] { 30, 70 });
		table.setWidthPercentage(100f);
		table.getDefaultCell().setPadding(5);
		PdfPCell cell = new PdfPCell(new Phrase("Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)"));
		cell.setColspan(2);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingBottom(10);
		table.addCell(cell);
		
		
		// Gives "first last (gender) yyyy/MM/dd", and StringUtils.join adds the health number
		// after ", ". The same string is built in both covers and in joinPdfs.
		String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender() + ") "
				+ DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
		String nam = candidate.getNam() == null ? "" : candidate.getNam().value();

		// add content to the table
		table.addCell("Usager");
		table.addCell(StringUtils.join(", ", name, nam));

		table.addCell("# de la requête");
		table.addCell(reportHeader.laboRequest.id.extension);
		
		
		String status = "";
		// Type SURGP always shows "S/O". Otherwise the request status maps "completed" to "Final",
		// "active" to "Partiel", and anything else to "S/O".
		if ("SURGP".equals(report.type.code)) {
			status = "S/O";
		} else {
			if ("completed".equals(report.requestStatus.code)) {
				status = "Final";			
			} else if ("active".equals(report.requestStatus.code)) {
				status = "Partiel";
			} else {
				status = "S/O";
			}
		}
		table.addCell("Statut de la requête");
		table.addCell(status);		

		
		table.addCell("Nom du laboratoire");
		String location = "";
		if (report.laboratoryEmitter != null) {
			final JoinList list = new JoinList(", ");
			list.setTrim(true);
			list.add(DsqFormatter.nvl(report.laboratoryEmitter.getCode()));
			list.add(DsqFormatter.nvl(report.laboratoryEmitter.getName()));
			location = list.toString();
		}
		table.addCell(location);		
		

		table.addCell("Prescripteur");
		// The report's prescriber wins; the request author from reportHeader is the fallback;
		// "Non-spécifié" is shown only when both are missing.
		if (report.prescriber != null) {
			table.addCell(report.prescriber.getFirstName() + ", " + report.prescriber.getLastName());
		} else if (reportHeader.laboRequest.author != null) {
			table.addCell(reportHeader.laboRequest.author.getFirstName() + ", " + reportHeader.laboRequest.author.getLastName());
		} else {
			table.addCell("Non-spécifié");
		}
		
		table.addCell("Date/heure du prélèvement");
		// The first non-null of the specimen start, end and median times is shown, in that order.
		if (report.specimenStartTime != null) {
			table.addCell(DateUtil.nonThreadSafeFormat(report.specimenStartTime, "yyyy-MM-dd HH:mm"));
		} else if (report.specimenEndTime != null) {
			table.addCell(DateUtil.nonThreadSafeFormat(report.specimenEndTime, "yyyy-MM-dd HH:mm"));
		} else if (report.specimenMedianTime != null) {
			table.addCell(DateUtil.nonThreadSafeFormat(report.specimenMedianTime, "yyyy-MM-dd HH:mm"));
		} else {
			table.addCell("Non-spécifiée");
		}
		
		
		
		// final add table to document
		document.add(table);
		
		writer.flush();
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Full Letter cover for printing. It writes "Page 1 de N" on its first page itself because
	 * joinPdfs does not stamp page 1. The run of blank lines pushes the DSQ notice toward the lower
	 * part of the page.
	 */
	private byte[] getCoverPageForPrint(int pageCount) throws Exception {
		final Rectangle rect = new Rectangle(PageSize.LETTER);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(rect);
		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();
		
		// Footer's signature, drawn before the content so that it stays on the cover's first page
		String text = String.format("Page %d de %d", 1, pageCount);
		
		// The rule is drawn 15 points above the bottom margin, and the page label sits
		// right-aligned on the margin, 2 points in from the right edge.
		PdfContentByte cb = writer.getDirectContent();
		cb.moveTo(document.left(), document.bottom(15));
		cb.lineTo(document.right(), document.bottom(15));
		cb.stroke();

		ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
				new Phrase(text, new Font(Font.TIMES_ROMAN, 12, Font.NORMAL, Color.black)), document.right()-2,
				document.bottom(), 0f);
		
		final Font font = new Font(Font.TIMES_ROMAN, 14, Font.NORMAL, Color.black);
		final Font italic = new Font(Font.TIMES_ROMAN, 14, Font.ITALIC, Color.black);
		
		String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender() + ") "
				+ DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
		String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
		String patientInformation = StringUtils.join(", ", name, nam);
		
		// Uses the same prescriber fallback order as the viewer cover.
		String prescriber = "Non-spécifié";
		if (report.prescriber != null) {
			prescriber = report.prescriber.getFirstName() + ", " + report.prescriber.getLastName();
		} else if (reportHeader.laboRequest.author != null) {
			prescriber = reportHeader.laboRequest.author.getFirstName() + ", " + reportHeader.laboRequest.author.getLastName();
		}
		
		String location = "";
		if (report.laboratoryEmitter != null) {
			final JoinList list = new JoinList(", ");
			list.setTrim(true);
			list.add(DsqFormatter.nvl(report.laboratoryEmitter.getCode()));
			list.add(DsqFormatter.nvl(report.laboratoryEmitter.getName()));
			location = list.toString();
		}

		Paragraph p;

		p = new Paragraph("Confidentiel");
		p.setFont(new Font(Font.TIMES_ROMAN, 20, Font.NORMAL, Color.black));
		p.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(p);
		
		p = new Paragraph("\n\n" + patientInformation);
		p.setFont(new Font(Font.TIMES_ROMAN, 16, Font.BOLD, Color.black));
		p.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(p);

		p = new Paragraph("\n\nPrescripteur\n\n" + prescriber + "\n\nNom du laboratoire\n\n" + location);
		p.setFont(font);
		p.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(p);

		// When printedBy is set it goes on its own line below the notice.
		if (printedBy != null) {
			p = new Paragraph("\n\n\n\n\n\n\n\n\n\n\n\n\nCes données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)\n\n" + printedBy);
		} else {
			p = new Paragraph("\n\n\n\n\n\n\n\n\n\n\n\n\nCes données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)");
		}
		p.setFont(italic);
		p.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(p);
		
		writer.flush();
		document.close();
		writer.close();
		outputStream.flush();
		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * The cover is always in the first slot, so in PRINT mode only the output's first page is left
	 * unstamped.
	 */
	private byte[] joinPdfs(byte[][] pdfs, int pageCount) throws Exception {
		String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender() + ") "
				+ DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
		String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
		String patientInformation = StringUtils.join(", ", name, nam);

		final Font font = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL, Color.black);
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document();
		final PdfCopy pdfCopy = new PdfCopy(document, outputStream);
		document.open();
		// Counts pages across all parts, not within each part. If the cover has one page, the
		// first page of the first document is "Page 2 de N".
		int pageNumber = 1;
		for (final byte[] pdf: pdfs) {
			if (pdf != null) {
				PdfReader pdfReader = new PdfReader(pdf);
				int n = pdfReader.getNumberOfPages();
				for (int page = 1; page <= n; page++) {
					PdfImportedPage importedPage = pdfCopy.getImportedPage(pdfReader, page);
					Rectangle boundingBox = pdfReader.getPageSizeWithRotation(page);
					PdfCopy.PageStamp pageStamp = pdfCopy.createPageStamp(importedPage);
					final  PdfContentByte overContent = pageStamp.getOverContent();
					
					// In PRINT mode each page after the first gets a header and a footer. For
					// example, with pageCount 6 the third page reads "Page 3 de 6".
					if (viewMode == VIEW_MODE.PRINT && pageNumber > 1) {
						String pageInfo = String.format("Page %d de %d", pageNumber, pageCount);
						String disclaimer = "Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)";
						
						float headerTop;
						float headerLeft;
						float headerRight;
						float footerBottom;
						
						// Both branches place the header and footer 25 points inside the rotated
						// page box, so a landscape page gets the same margins as a portrait page.
						if (pdfReader.getPageRotation(page) == PdfPage.PORTRAIT.intValue()) {
							headerTop = boundingBox.getTop() - 25;
							headerLeft = boundingBox.getLeft() + 25;
							headerRight = boundingBox.getRight() - 25;
							footerBottom = boundingBox.getBottom() + 25;
						} else {
							headerTop = boundingBox.getTop() - 25;
							headerLeft = boundingBox.getLeft() + 25;
							headerRight = boundingBox.getRight() - 25;
							footerBottom = boundingBox.getBottom() + 25;
						}
						
						ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT,
								new Phrase(patientInformation, font), headerLeft,
								headerTop, 0f);

						// The header rule runs 5 points below the patient line's baseline, and the
						// footer rule runs 15 points above the footer text.
						overContent.moveTo(headerLeft, headerTop - 5);
						overContent.lineTo(headerRight, headerTop - 5);
						overContent.stroke();
						
						overContent.moveTo(headerLeft, footerBottom + 15);
						overContent.lineTo(headerRight, footerBottom + 15);
						overContent.stroke();
						
						ColumnText.showTextAligned(overContent, Element.ALIGN_RIGHT,
								new Phrase(pageInfo, font), headerRight,
								footerBottom, 0f);

						ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT,
								new Phrase(disclaimer, font), headerLeft,
								footerBottom, 0f);

						// Writes the stamped content into the imported page. It has to come before
						// addPage, or the marks would not appear.
						pageStamp.alterContents();
					}
					
					pdfCopy.addPage(importedPage);
					pageNumber += 1;
				}
				// Lets PdfCopy release what it holds from this reader once all of its pages have
				// been copied.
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
	 * The landscape flag selects rotated Letter; otherwise portrait Letter is used.
	 */
	private static byte[] newPdfFromText(String title, String text, boolean landscape) throws Exception {
		return newPdfFromText(title, text, landscape ? PageSize.LETTER.rotate() : PageSize.LETTER);
	}

	private static byte[] newPdfFromText(String title, String text, Rectangle pageSize) throws Exception {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final Document document = new Document(pageSize);
		final PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		writer.open();
		document.open();

		// A null or whitespace-only title adds no heading and no document title.
		if (title != null && title.trim().length() > 0) {
			document.addTitle(title);
			Paragraph paragraph = new Paragraph(title + "\n\n", new Font(Font.COURIER, 12, Font.BOLD));
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraph);
		}
		Paragraph paragraph = new Paragraph(text, new Font(Font.COURIER, 12, Font.NORMAL));
		// The whole text is one Courier paragraph, and iText is asked to keep it together on a
		// page.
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
