// Stand-in for org.hl7.v3.dm.COCTMT590000CAAnnotation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT590000CAAnnotation {
	protected ST text;
	protected CE languageCode;
	protected PORXMT060340CAAuthor2 author;

	public ST getText() { return text; }
	public CE getLanguageCode() { return languageCode; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
}
