// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent13, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent13 {
	protected PORXMT060340CASubstitutionMade substitutionMade;

	public PORXMT060340CASubstitutionMade getSubstitutionMade() { return substitutionMade; }
}
