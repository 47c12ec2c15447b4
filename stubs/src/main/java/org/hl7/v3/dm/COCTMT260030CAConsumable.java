// Stand-in for org.hl7.v3.dm.COCTMT260030CAConsumable, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT260030CAConsumable {
	protected COCTMT220100CAMedication medication;

	public COCTMT220100CAMedication getMedication() { return medication; }
}
