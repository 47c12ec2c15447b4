// Stand-in for org.hl7.v3.dm.COCTMT270010CASupplementalInstruction, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT270010CASupplementalInstruction {
	protected ST text;

	public ST getText() { return text; }
}
