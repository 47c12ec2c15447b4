// Stand-in for org.hl7.v3.dm.COCTMT220100CAContent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class COCTMT220100CAContent {
	protected PQ quantity;
	protected COCTMT220100CAContainer containerPackagedMedicine;

	public PQ getQuantity() { return quantity; }
	public JAXBElement<COCTMT220100CAContainer> getContainerPackagedMedicine() { return ObjectFactory.elem("containerPackagedMedicine", COCTMT220100CAContainer.class, containerPackagedMedicine); }
}
