// Stand-in for org.hl7.v3.dm.COCTMT260030CASubject1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CASubject1 {
	protected COCTMT260030CASeverityObservation severityObservation;

	public COCTMT260030CASeverityObservation getSeverityObservation() { return severityObservation; }
}
