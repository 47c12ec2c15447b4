// Stand-in for org.hl7.v3.dm.COCTMT220100CAIngredient, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class COCTMT220100CAIngredient {
	@XmlAttribute
	protected Boolean negationInd;
	protected PQ quantity;
	protected COCTMT220100CAIngredientSubstance ingredient;

	public Boolean isNegationInd() { return negationInd; }
	public PQ getQuantity() { return quantity; }
	public COCTMT220100CAIngredientSubstance getIngredient() { return ingredient; }
}
