// Stand-in for org.hl7.v3.dm.PORXMT030040CAComponent1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CAComponent1 {
	protected PORXMT030040CAAdministrationInstructions administrationInstructions;

	public PORXMT030040CAAdministrationInstructions getAdministrationInstructions() { return administrationInstructions; }
}
