// Stand-in for org.hl7.v3.dm.PORXMT060340CADefinition, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CADefinition {
	protected PORXMT060340CASubstanceAdministrationDefinition substanceAdministrationDefinition;

	public PORXMT060340CASubstanceAdministrationDefinition getSubstanceAdministrationDefinition() { return substanceAdministrationDefinition; }
}
