// Stand-in for org.hl7.v3.dm.PORXMT060190CASubject7, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CASubject7 {
	protected BL detectedIssueIndicator;

	public BL getDetectedIssueIndicator() { return detectedIssueIndicator; }
}
