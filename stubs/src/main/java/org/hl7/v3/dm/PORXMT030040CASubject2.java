// Stand-in for org.hl7.v3.dm.PORXMT030040CASubject2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CASubject2 {
	protected BL detectedIssueIndicator;

	public BL getDetectedIssueIndicator() { return detectedIssueIndicator; }
}
