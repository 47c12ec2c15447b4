// Stand-in for org.hl7.v3.dm.COCTMT260030CASubstanceAdministration, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class COCTMT260030CASubstanceAdministration {
	protected II id;
	protected CS statusCode;
	protected IVLTS effectiveTime;
	protected COCTMT260030CAConsumable consumable;

	public II getId() { return id; }
	public CS getStatusCode() { return statusCode; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	/**
	 * The element is built on each call from a plain field, not returned as a stored JAXBElement
	 * as in generated code.
	 */
	public JAXBElement<COCTMT260030CAConsumable> getConsumable() { return ObjectFactory.elem("consumable", COCTMT260030CAConsumable.class, consumable); }
}
