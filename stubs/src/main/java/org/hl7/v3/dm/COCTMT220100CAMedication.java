// Stand-in for org.hl7.v3.dm.COCTMT220100CAMedication, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT220100CAMedication {
	protected COCTMT220100CAMedicine player;

	public COCTMT220100CAMedicine getPlayer() { return player; }
}
