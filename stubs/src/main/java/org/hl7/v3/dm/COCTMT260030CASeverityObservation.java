// Stand-in for org.hl7.v3.dm.COCTMT260030CASeverityObservation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CASeverityObservation {
	protected CV value;

	public CV getValue() { return value; }
}
