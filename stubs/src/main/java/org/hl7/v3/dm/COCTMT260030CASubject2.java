// Stand-in for org.hl7.v3.dm.COCTMT260030CASubject2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class COCTMT260030CASubject2 {
	protected COCTMT260030CASubstanceAdministration substanceAdministration;

	public JAXBElement<COCTMT260030CASubstanceAdministration> getSubstanceAdministration() { return ObjectFactory.elem("substanceAdministration", COCTMT260030CASubstanceAdministration.class, substanceAdministration); }
}
