// Stand-in for org.hl7.v3.dm.COCTMT270010CAComponent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT270010CAComponent {
	protected COCTMT270010CASupplementalInstruction supplementalInstruction;

	public COCTMT270010CASupplementalInstruction getSupplementalInstruction() { return supplementalInstruction; }
}
