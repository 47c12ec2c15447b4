/*
 * Holds the attached document of a discharge detail: its text, media type and binary encoding, as
 * public fields that toString prints in full, text included.
 */
package ca.ralvivio.dsq.service.sommhosp.get;

import ca.ralvivio.dsq.domain.BinaryDataEncoding;

import java.io.Serializable;

public class PatientDischargeCareDetailDocument implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String	text;
	public String mediaType;
	public BinaryDataEncoding encoding;
	
	@Override
	public String toString() {
		return "PatientDischargeCareDetailDocument [text=" + text + ", mediaType=" + mediaType + ", encoding=" + encoding + "]";
	}
	
	
}
