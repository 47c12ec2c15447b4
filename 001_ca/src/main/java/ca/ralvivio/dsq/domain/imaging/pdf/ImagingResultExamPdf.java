/*
 * Renders one candidate's imaging exam result as a single PDF: a cover page with patient and exam
 * details, then, for each report, a generated summary page followed by the report's own decoded
 * pages when the report is a PDF. getPicture drives the flow: it builds the per-report parts,
 * counts the final pages, puts the cover first and has joinPdfs concatenate everything. The view
 * mode set before getPicture chooses the output. In PRINT mode the cover carries "Page 1 de N" and
 * every later page is stamped with a patient header and a numbered footer; in other modes no
 * numbers are drawn and the result is re-encrypted with no permissions granted.
 */
package ca.ralvivio.dsq.domain.imaging.pdf;

import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.VIEW_MODE;
import ca.ralvivio.dsq.domain.imaging.ImagingResultExam;
import ca.ralvivio.dsq.domain.imaging.ImagingResultExamReport;
import ca.ralvivio.dsq.domain.labo.getreport.pdf.DsqFormatter;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.StringUtils;
import ca.ralvivio.util1.date.DateUtil;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ImagingResultExamPdf {

  /**
   * The exam shown on the cover; its report list, in order, yields the summary pages, and its last
   * entry is treated as the most recent report.
   */
  private ImagingResultExam result;
  /**
   * Patient whose name, gender, birth date and optional NAM form the identity line on the cover
   * and on the stamped page headers.
   */
  private Candidate candidate;
  /**
   * Starts as VIEW; only PRINT turns on page numbering and skips encryption in getPicture.
   */
  private VIEW_MODE viewMode;
  /**
   * Optional; when non-null it is added on its own line under the DSQ extraction notice at the
   * bottom of the cover.
   */
  private String printedBy;
  
  /**
   * Both arguments are checked here, so the other methods dereference candidate and result without
   * null checks.
   */
  public ImagingResultExamPdf(Candidate candidate, ImagingResultExam result) {
    if (candidate == null)
      throw new NullPointerException("candidate");
    if (result == null)
      throw new NullPointerException("ImagingResultExam");
    this.candidate = candidate;
    this.result = result;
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
   * Call this after setViewMode and setPrintedBy, since both are read while the cover and page
   * stamps are drawn.
   */
  public void getPicture(OutputStream outputStream) throws Exception {
    if (outputStream == null)
      throw new NullPointerException("outputStream");
    List<byte[]> parts = new ArrayList<>();
    // Report
    if (result.report != null) for (ImagingResultExamReport report : result.report) {
      parts.add(newPdf(report));
      if (report.isApplicationPdfMimeType()) {
        // report.text holds the PDF bytes in Base64; a malformed string makes the decoder throw
        // IllegalArgumentException, which aborts the whole document.
        byte[] reportPdf = Base64.getDecoder().decode(report.text);
        parts.add(reportPdf);
      }
    }    
    // Total pages of the joined output: all report parts plus the pages of a trial print cover.
    // For example, two reports where the second is a 3-page PDF give parts of 1, 1 and 3 pages, so
    // with a one-page cover 5 + 1 = 6.
    int pageCount = computePageCount(parts) + computePageCount(List.of(getCoverPageForPrint(1)));
    // The cover is inserted at index 0 after the count, so it comes first in the output; the
    // viewer cover is built with -1, which suppresses its footer.
    if (viewMode == VIEW_MODE.PRINT) {
      parts.add(0, getCoverPageForPrint(pageCount));
    } else {
      parts.add(0, getCoverPageForViewer());
    }
    if (parts.size() > 0) {
      byte[] picture = joinPdfs(parts.toArray(new byte[0][]), pageCount);
      // Outside PRINT mode the joined bytes are rewritten through a PdfStamper with 128-bit
      // standard encryption, no passwords and a permission mask of 0, so a conforming viewer opens
      // the file but withholds printing, copying and editing.
      if (viewMode != VIEW_MODE.PRINT) {
        PdfReader reader = new PdfReader(picture);
        PdfStamper stamper = new PdfStamper(reader, outputStream);
        stamper.setEncryption(null, null, 0, PdfWriter.STANDARD_ENCRYPTION_128); // prevent print
        outputStream.flush();
        stamper.close();
        reader.close();
      } else {
        // PRINT output is written unencrypted so it can be printed.
        outputStream.write(picture);
        outputStream.flush();
      }
    }
  }  
  
  /**
   * Builds the summary for one report on letter pages: its status code, date/time and author, then
   * either a pointer to the following PDF pages or the report's trimmed text. Long text flows onto
   * further pages, and computePageCount later counts those pages.
   */
  private byte[] newPdf(ImagingResultExamReport report) throws Exception {
    final Rectangle RECT = new Rectangle(PageSize.LETTER);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    Document document = new Document(RECT);

    // The writer is attached before document.open so the opened document has a destination for its
    // pages.
    PdfWriter writer = PdfWriter.getInstance(document, outputStream);
    writer.open();
    document.open();        

    Font font = new Font(Font.TIMES_ROMAN, 11.0f, Font.NORMAL, Color.black);

    // Center the content, printed in BLACK
    JoinList list = new JoinList("\n\n");
    list.add("Code de statut d'évolution du rapport");
    list.add(DsqFormatter.formatCode(report.code));
    list.add("Date/heure du rapport");
    list.add(DateUtil.nonThreadSafeFormat(report.effectiveTime, "yyyy-MM-dd HH:mm"));
    list.add("Intervenant / Interprète");
    list.add(DsqFormatter.formatAuthor(report.author));
    // add report
    if (report.isApplicationPdfMimeType()) {
      list.add("Contenu du rapport en format pdf. Voir le(s) page(s) suivante(s).");
    } else {
      list.add("Contenu du rapport en format texte ISO 8859-01");
      // A null text gets the "Aucun contenu" placeholder instead of failing.
      list.add(report.text == null ? "Aucun contenu" : report.text.trim());
    }
    Paragraph p = new Paragraph(list.toString());
    p.setFont(font);
    p.setAlignment(Paragraph.ALIGN_CENTER);
    document.add(p);

    // Closing the document finishes the PDF in the buffer; only after that does toByteArray return
    // a complete file.
    writer.flush();
    document.close();
    writer.close();
    outputStream.flush();
    outputStream.close();

    return outputStream.toByteArray();
  }

  /**
   * Sums page counts by parsing each part; null entries are skipped and an empty list yields 0.
   * Every part is fully parsed, so an invalid PDF throws here before anything is written to the
   * caller's stream.
   */
  private static int computePageCount(List<byte[]> parts) throws IOException {
    int pageCount = 0;
    for (final byte[] pdf : parts) {
      if (pdf != null) {
        final PdfReader pdfReader = new PdfReader(pdf);
        pageCount += pdfReader.getNumberOfPages();
        pdfReader.close();
      }      
    }
    return pageCount;
  }  
  
  /**
   * Passing -1 fails the pageCount > 0 test, so the viewer cover has no footer rule or page
   * number.
   */
  private byte[] getCoverPageForViewer() throws Exception {
    return getCoverPageForPrint(-1);
  }
  
  /**
   * Builds the cover: a "Confidentiel" title, the patient line, the exam's status, code,
   * description, date, ODS name, prescriber, modality codes, latest report status and date, and
   * SIUID, then the DSQ notice. result.code, result.performerODS and result.id are read without
   * null checks, so they must be present.
   */
  private byte[] getCoverPageForPrint(int pageCount) throws Exception {  
    final Rectangle RECT = new Rectangle(PageSize.LETTER);
    
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    Document document = new Document(RECT);
    PdfWriter writer = PdfWriter.getInstance(document, outputStream);
    writer.open();
    document.open();        
    
    // Only the print cover shows "Page 1 de N", drawn before the content so that it stays on the
    // cover's first page; other pages get their numbers when the parts are joined.
    if (pageCount > 0) {
      String pageInfo = String.format("Page %d de %d", 1, pageCount);
      PdfContentByte directContent = writer.getDirectContent();
      // document.bottom(15f) is 15 points above the bottom margin; the right-aligned page text
      // sits on the margin line, 2 points in from the right margin, just under the rule.
      directContent.moveTo(document.left(), document.bottom(15f));
      directContent.lineTo(document.right(), document.bottom(15f));
      directContent.stroke();
      ColumnText.showTextAligned(directContent, Element.ALIGN_RIGHT, new Phrase(pageInfo, new Font(Font.TIMES_ROMAN, 12.0f, Font.NORMAL, Color.black)),  
          document.right() - 2,
          document.bottom(),
          0
      );
    }
    
    Font font = new Font(Font.TIMES_ROMAN, 11.0f, Font.NORMAL, Color.black);
    Font italic = new Font(Font.TIMES_ROMAN, 11.0f, Font.ITALIC, Color.black);
    Paragraph p;
    
    // Same identity string as in joinPdfs; a null NAM becomes an empty second field.
    String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender() + ") " + DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
    String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
    String patientInformation = StringUtils.join(", ", new Object[]{name, nam});

    p = new Paragraph("Confidentiel");
    p.setFont(new Font(Font.TIMES_ROMAN, 20.0f, Font.NORMAL, Color.black));
    p.setAlignment(Paragraph.ALIGN_CENTER);
    document.add(p);
   
    p = new Paragraph("\n\n" + patientInformation);
    p.setFont(new Font(Font.TIMES_ROMAN, 16.0f, Font.BOLD, Color.black));
    p.setAlignment(Paragraph.ALIGN_CENTER);
    document.add(p);

    JoinList list = new JoinList("\n\n");
    list.add("Code de statut de l'évolution de l'examen");
    list.add(DsqFormatter.formatCode(result.status));
    list.add("Code de l'examen");
    list.add(result.code.code);
    list.add("Description de l'examen");
    list.add(result.code.text);
    list.add("Date/heure de l'examen");
    list.add(DateUtil.nonThreadSafeFormat(result.effectiveTime, "yyyy-MM-dd HH:mm"));
    list.add("Nom de l'ODS");
    list.add(result.performerODS.getName());
    list.add("Nom du prescripteur");
    list.add(DsqFormatter.formatAuthor(result.prescriber));
    list.add("Code(s) de modalité");
    JoinList modality = new JoinList(", ");
    // A null modality list is treated as empty, which leaves an empty value under its label.
    for (Code code : result.modality == null ? List.<Code>of() : result.modality) {
      modality.add(code.code);
    }
    list.add(modality.toString());
    // report most recent
    if (result.report != null && result.report.size() > 0) {
      list.add("Code de statut d'évolution du rapport le plus récent");
      // The last entry is taken as the most recent, so the order of result.report decides which
      // report is summarised here.
      ImagingResultExamReport lastReport = result.report.get(result.report.size()-1);
      list.add(DsqFormatter.formatCode(lastReport.code));
      list.add("Date/heure du rapport le plus récent");
      list.add(DateUtil.nonThreadSafeFormat(lastReport.effectiveTime, "yyyy-MM-dd HH:mm"));
    } else {
      list.add("Code de statut d'évolution du rapport le plus récent");
      list.add("Cet examen ne comporte aucun rapport.");
    }
    list.add("Identifiant de l’examen (SIUID)");
    list.add(result.id.extension);
    p = new Paragraph(list.toString());
    p.setFont(font);
    p.setAlignment(Paragraph.ALIGN_CENTER);
    document.add(p);

    if (printedBy != null) {
      p = new Paragraph("\n\n\nCes données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)\n\n" + printedBy);
    } else {
      p = new Paragraph("\n\n\nCes données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)");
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
   * Concatenates the parts in array order into one PDF and skips null entries. pageCount only
   * supplies the total in the stamped "Page X de N" labels, so it must equal the real page total
   * for those labels to agree.
   */
  private byte[] joinPdfs(byte[][] pdfs, int pageCount) throws Exception {
    // The header text is built once and reused for every stamped page.
    String name = candidate.getFirstName() + " " + candidate.getLastName() + " (" + candidate.getGender() + ") " + DateUtil.format(candidate.getBirthDate(), "yyyy/MM/dd");
    String nam = candidate.getNam() == null ? "" : candidate.getNam().value();
    String patientInformation = StringUtils.join(", ", new Object[]{name, nam});    
    Font font = new Font(Font.TIMES_ROMAN, 12.0f, Font.NORMAL, Color.black);
    
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // PdfCopy takes each page's size from its source, so report PDFs with other page sizes keep
    // them.
    Document document = new Document();
    PdfCopy pdfCopy = new PdfCopy(document, outputStream);
    document.open();
    int pageNumber = 1;
    for (final byte[] pdf : pdfs) {
      if (pdf != null) {
        final PdfReader pdfReader = new PdfReader(pdf);
        int n = pdfReader.getNumberOfPages();
        for (int page = 1; page <= n; page++) {
          PdfImportedPage importedPage = pdfCopy.getImportedPage(pdfReader, page);
          Rectangle boundingBox = pdfReader.getPageSizeWithRotation(page);
          PdfCopy.PageStamp pageStamp = pdfCopy.createPageStamp(importedPage);
          PdfContentByte overContent = pageStamp.getOverContent();
          // pageNumber runs across every part and starts at 1 on the cover, so the cover's first
          // page, which carries its own footer, is never stamped. Pages are only stamped in print mode.
          if (viewMode == VIEW_MODE.PRINT && pageNumber > 1) { // skip the cover page
            String pageInfo = String.format("Page %d de %d", pageNumber, pageCount);
            String disclaimer = "Ces données sont extraites du DOSSIER SANTÉ QUÉBEC (DSQ)";
            float headerTop, headerLeft, headerRight, footerBottom;
            // Positions use a 25-point inset from the page box. For a letter page (612 x 792) this
            // gives headerTop 767, headerLeft 25, headerRight 587 and footerBottom 25, with the
            // header rule at 762 and the footer rule at 40.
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
            // header of every pdf page
            ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT, new Phrase(patientInformation, font),
                headerLeft,
                headerTop,
                0
                );
            overContent.moveTo(headerLeft, headerTop - 5);
            overContent.lineTo(headerRight, headerTop - 5);
            overContent.stroke();
            // footer of every pdf page
            overContent.moveTo(headerLeft, footerBottom + 15f);
            overContent.lineTo(headerRight, footerBottom + 15f);
            overContent.stroke();
            ColumnText.showTextAligned(overContent, Element.ALIGN_RIGHT, new Phrase(pageInfo, font),
                headerRight,
                footerBottom,
                0
                );
            ColumnText.showTextAligned(overContent, Element.ALIGN_LEFT, new Phrase(disclaimer, font),
                headerLeft,
                footerBottom,
                0
                );
            // alterContents commits the header and footer drawn on the over-content to the
            // imported page; it must run before addPage for them to appear.
            pageStamp.alterContents();
          }
          pdfCopy.addPage(importedPage);
          // Incremented for every page, stamped or not, so each label matches the page's position
          // in the output.
          pageNumber++;
        }
        // freeReader releases this reader's data from the copy after its pages are written, before
        // the reader is closed.
        pdfCopy.freeReader(pdfReader);
        pdfReader.close();
      }      
    }
    // Closing the document completes the copy into the buffer before its bytes are returned.
    document.close();
    outputStream.flush();
    outputStream.close();

    return outputStream.toByteArray();
  }  
}
