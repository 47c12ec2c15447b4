// Stand-in for org.hl7.v3.dm.COCTMT220100CAIngredientSubstance, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT220100CAIngredientSubstance {
	protected CV code;
	protected ST name;

	public CV getCode() { return code; }
	public ST getName() { return name; }
}
