// Stand-in for org.hl7.v3.dm.COCTMT220100CAMedicine, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class COCTMT220100CAMedicine {
	protected CV code;
	protected ST name;
	protected ST desc;
	protected CV formCode;
	protected COCTMT220100CAContent asContent;
	protected ST lotNumberText;
	protected IVLTS expirationTime;
	protected List<COCTMT220100CAIngredient> ingredient;

	public CV getCode() { return code; }
	public ST getName() { return name; }
	public ST getDesc() { return desc; }
	public CV getFormCode() { return formCode; }
	/**
	 * Unlike generated JAXB code, which returns the stored JAXBElement, this stub builds a new
	 * element around the plain field on each call.
	 */
	public JAXBElement<COCTMT220100CAContent> getAsContent() { return ObjectFactory.elem("asContent", COCTMT220100CAContent.class, asContent); }
	public ST getLotNumberText() { return lotNumberText; }
	public IVLTS getExpirationTime() { return expirationTime; }
	public List<COCTMT220100CAIngredient> getIngredient() { if (ingredient == null) { ingredient = new ArrayList<>(); } return ingredient; }
}
