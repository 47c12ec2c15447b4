// Stand-in for org.hl7.v3.dm.COCTMT260030CADetectedIssueManagement, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CADetectedIssueManagement {
	protected CV code;
	protected ST text;
	protected CS statusCode;
	protected PORXMT060340CAAuthor2 author;

	public CV getCode() { return code; }
	public ST getText() { return text; }
	public CS getStatusCode() { return statusCode; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
}
