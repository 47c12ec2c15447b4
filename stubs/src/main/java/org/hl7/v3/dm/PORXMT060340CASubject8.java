// Stand-in for org.hl7.v3.dm.PORXMT060340CASubject8, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubject8 {
	protected PORXMT060340CASubstitutionPermission substitutionPermission;

	public PORXMT060340CASubstitutionPermission getSubstitutionPermission() { return substitutionPermission; }
}
