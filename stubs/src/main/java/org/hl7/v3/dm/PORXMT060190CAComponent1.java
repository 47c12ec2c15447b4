// Stand-in for org.hl7.v3.dm.PORXMT060190CAComponent1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CAComponent1 {
	protected PORXMT060190CAAdministrationInstructions administrationInstructions;

	public PORXMT060190CAAdministrationInstructions getAdministrationInstructions() { return administrationInstructions; }
}
