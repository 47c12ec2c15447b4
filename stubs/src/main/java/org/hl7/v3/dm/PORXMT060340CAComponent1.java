// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent1 {
	protected COCTMT270010CADosageInstruction dosageInstruction;

	public COCTMT270010CADosageInstruction getDosageInstruction() { return dosageInstruction; }
}
