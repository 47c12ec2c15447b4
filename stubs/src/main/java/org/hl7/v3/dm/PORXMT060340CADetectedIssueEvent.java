// Stand-in for org.hl7.v3.dm.PORXMT060340CADetectedIssueEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CADetectedIssueEvent {
	protected CV code;
	protected ST text;

	public CV getCode() { return code; }
	public ST getText() { return text; }
}
