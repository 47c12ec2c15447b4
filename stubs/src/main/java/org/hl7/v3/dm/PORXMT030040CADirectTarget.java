// Stand-in for org.hl7.v3.dm.PORXMT030040CADirectTarget, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CADirectTarget {
	protected COCTMT220100CAMedication medication;

	public COCTMT220100CAMedication getMedication() { return medication; }
}
