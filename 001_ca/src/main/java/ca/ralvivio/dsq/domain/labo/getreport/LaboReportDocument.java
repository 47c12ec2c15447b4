/*
 * Holds one document of a lab report, as a media type, title, language and text body, and writes
 * that body to a file. createFile builds the name from a prefix, the title and an extension chosen
 * by getFileExtension. It refuses a name that resolves outside the target folder, using isInside,
 * then writes the bytes from getDecodedBytes. Both helpers compare mediaType case-insensitively
 * against the same constants, so a new type needs a branch in each to keep the extension and
 * content in step.
 */
package ca.ralvivio.dsq.domain.labo.getreport;

import ca.ralvivio.dsq.domain.BinaryDataEncoding;
import ca.ralvivio.dsq.domain.Code;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.bind.DatatypeConverter;

public class LaboReportDocument implements Serializable {
	private static final long serialVersionUID = 1L;
	public Code language;
	public String title;
	public String text;
	public String mediaType;
	public BinaryDataEncoding representation;
	public static final String mediaTypeMSWord = "application/msword";
	/**
	 * All comparisons ignore case, so "application/pdf" matches this constant too.
	 */
	public static final String mediaTypePdf = "application/PDF";
	public static final String mediaTypeXml = "application/xml";
	public static final String mediaTypeText = "text/plain";
	public static final String mediaTypeRtf = "text/rtf";
	public static final String mediaTypeHtml = "text/html";
	public static final String mediaTypeJpg = "image/jpeg";
	public static final String mediaTypePng = "image/png";
	public static final String mediaTypeGif = "image/gif";
	public static final String mediaTypeTiff = "image/tiff";

	@Override
	public String toString() {
		return "LaboReportDocument [language=" + language + ", title=" + title + ", mediatype=" + mediaType
				+ ", representation=" + representation + "]";
	}

	// Plain text, RTF and unknown types are stored as is, the other known types are base64 encoded
	private byte[] getDecodedBytes() {
		// Stays the text as is when mediaType is null or not one of the known types, as its .txt
		// extension says.
		byte[] decodedBytes = text.getBytes();
		// getBytes uses the platform default charset, so the bytes for non-ASCII text depend on
		// the JVM's encoding; a null text throws NullPointerException here.
		if (mediaType != null) {
			if (mediaType.equalsIgnoreCase(mediaTypeHtml)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypeMSWord)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypeText)) {
				// Gives the same bytes as the default above.
				decodedBytes = text.getBytes();
			} else if (mediaType.equalsIgnoreCase(mediaTypeRtf)) {
				decodedBytes = text.getBytes();
			} else if (mediaType.equalsIgnoreCase(mediaTypePdf)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypeJpg)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypePng)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypeGif)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			} else if (mediaType.equalsIgnoreCase(mediaTypeTiff)) {
				decodedBytes = DatatypeConverter.parseBase64Binary(text);
			}
		}
		return decodedBytes;
	}

	/**
	 * Example: parent "out", prefix "r1", title "cbc" and mediaType "application/pdf" give
	 * out/r1_cbc.pdf, holding the base64-decoded text. A null title becomes "null" in the name.
	 */
	public File createFile(final File parent, final String prefix) throws IOException {
		final File file = new File(parent, prefix + "_" + title + getFileExtension());
		// A null parent means a path relative to the working directory, so the check uses new
		// File(""), whose canonical path is that directory. A title with "../" that climbs out
		// throws before anything is written.
		if (!isInside(parent != null ? parent : new File(""), file)) {
			throw new IOException("Document file name is outside of its folder: " + file.getPath());
		}
		FileOutputStream fos = null;
		try {
			// Creates or truncates the file; the finally block closes the stream even when write
			// throws.
			fos = new FileOutputStream(file);
			fos.write(getDecodedBytes());
			fos.flush();
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		return file;
	}

	private static boolean isInside(final File base, final File file) throws IOException {
		final String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/out2 from passing as inside
		// /data/out; a root path already ends in one, so none is added.
		final String prefixPath = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// Canonical paths resolve "." and "..", and on most systems symbolic links, so the prefix
		// test sees where the file actually lands.
		return file.getCanonicalPath().startsWith(prefixPath);
	}

	private String getFileExtension() {
		// The .txt default for null or unknown types matches getDecodedBytes, which writes such
		// text without decoding.
		String extension = ".txt";
		if (mediaType != null) {
			if (mediaType.equalsIgnoreCase(mediaTypeHtml)) {
				extension = ".html";
			} else if (mediaType.equalsIgnoreCase(mediaTypeMSWord)) {
				extension = ".doc";
			} else if (mediaType.equalsIgnoreCase(mediaTypeText)) {
				extension = ".txt";
			} else if (mediaType.equalsIgnoreCase(mediaTypeRtf)) {
				extension = ".rtf";
			} else if (mediaType.equalsIgnoreCase(mediaTypePdf)) {
				extension = ".pdf";
			} else if (mediaType.equalsIgnoreCase(mediaTypeJpg)) {
				extension = ".jpg";
			} else if (mediaType.equalsIgnoreCase(mediaTypePng)) {
				extension = ".png";
			} else if (mediaType.equalsIgnoreCase(mediaTypeGif)) {
				extension = ".gif";
			} else if (mediaType.equalsIgnoreCase(mediaTypeTiff)) {
				extension = ".tiff";
			}
		}
		return extension;
	}
}
