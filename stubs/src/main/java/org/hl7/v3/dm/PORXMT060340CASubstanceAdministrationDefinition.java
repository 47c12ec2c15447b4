// Stand-in for org.hl7.v3.dm.PORXMT060340CASubstanceAdministrationDefinition, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubstanceAdministrationDefinition {
	protected II id;
	protected CV code;

	public II getId() { return id; }
	public CV getCode() { return code; }
}
