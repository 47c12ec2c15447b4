// Stand-in for org.hl7.v3.dm.COCTMT260030CASubject, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CASubject {
	protected COCTMT260030CADetectedIssueEvent detectedIssueEvent;

	public COCTMT260030CADetectedIssueEvent getDetectedIssueEvent() { return detectedIssueEvent; }
}
