// Stand-in for org.hl7.v3.dm.COCTMT120402CAObservationProblem, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT120402CAObservationProblem {
	protected CV code;
	protected CV value;

	public CV getCode() { return code; }
	public CV getValue() { return value; }
}
