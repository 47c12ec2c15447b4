// Stand-in for org.hl7.v3.dm.PORXMT060340CADerivedFrom, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CADerivedFrom {
	protected PORXMT060340CASourceDispense sourceDispense;

	public PORXMT060340CASourceDispense getSourceDispense() { return sourceDispense; }
}
