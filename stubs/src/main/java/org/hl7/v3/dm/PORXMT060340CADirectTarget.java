// Stand-in for org.hl7.v3.dm.PORXMT060340CADirectTarget, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CADirectTarget {
	protected COCTMT220100CAMedication medication;

	public COCTMT220100CAMedication getMedication() { return medication; }
}
