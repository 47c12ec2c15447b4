// Stand-in for org.hl7.v3.dm.PORXMT060340CAReason2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAReason2 {
	protected PORXMT060340CADetectedIssueEvent detectedIssueEvent;

	public PORXMT060340CADetectedIssueEvent getDetectedIssueEvent() { return detectedIssueEvent; }
}
