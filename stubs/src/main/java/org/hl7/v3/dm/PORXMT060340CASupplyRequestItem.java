// Stand-in for org.hl7.v3.dm.PORXMT060340CASupplyRequestItem, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

/**
 * Stores product and component2 as plain objects and wraps them in JAXBElement in the getters,
 * while xjc gives these fields the JAXBElement type and adds setters.
 */
public class PORXMT060340CASupplyRequestItem {
	protected PQ quantity;
	protected IVLTS expectedUseTime;
	protected PORXMT060340CAProduct1 product;
	protected PORXMT060340CAComponent6 component1;
	protected PORXMT060340CAComponent7 component2;

	public PQ getQuantity() { return quantity; }
	public IVLTS getExpectedUseTime() { return expectedUseTime; }
	public JAXBElement<PORXMT060340CAProduct1> getProduct() { return ObjectFactory.elem("product", PORXMT060340CAProduct1.class, product); }
	public PORXMT060340CAComponent6 getComponent1() { return component1; }
	public JAXBElement<PORXMT060340CAComponent7> getComponent2() { return ObjectFactory.elem("component2", PORXMT060340CAComponent7.class, component2); }
}
