/*
 * Serializable report attached to an imaging exam, holding its text with a MIME type, plus author,
 * time and code. Reports sort by effective time, with undated ones last.
 */
package ca.ralvivio.dsq.domain.imaging;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.IProvider;

import java.io.Serializable;

public class ImagingResultExamReport implements Serializable, Comparable<ImagingResultExamReport> {
	public static final String TEXT_PLAIN = "text/plain";
	
	public static final String APPLICATION_PDF = "application/pdf";

	private static final long serialVersionUID = 1L;
	
	public String mimeType;
	public String text;
	
	public IProvider author;
	public Long effectiveTime;

	public Code code;

	/**
	 * A missing MIME type counts as plain text; the comparison ignores case.
	 */
	public boolean isTextPlainMimeType() {
		return mimeType == null || TEXT_PLAIN.equalsIgnoreCase(mimeType);
	}
	
	/**
	 * A null MIME type never counts as PDF.
	 */
	public boolean isApplicationPdfMimeType() {
		return mimeType != null && APPLICATION_PDF.equalsIgnoreCase(mimeType);
	}

	public @Override String toString() {
		return "ImagingResultExamReport [effectiveTime=" + effectiveTime + ", code=" + code + "]";
	}

	@Override
	public int compareTo(ImagingResultExamReport o) {
		if (o.effectiveTime == effectiveTime) return 0;
		if (effectiveTime == null) return 1;
		if (o.effectiveTime == null) return -1;
		return effectiveTime.compareTo(o.effectiveTime);
	}
}
