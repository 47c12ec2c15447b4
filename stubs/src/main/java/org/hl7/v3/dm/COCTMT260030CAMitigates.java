// Stand-in for org.hl7.v3.dm.COCTMT260030CAMitigates, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CAMitigates {
	protected COCTMT260030CADetectedIssueManagement detectedIssueManagement;

	public COCTMT260030CADetectedIssueManagement getDetectedIssueManagement() { return detectedIssueManagement; }
}
