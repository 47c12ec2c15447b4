// Stand-in for org.hl7.v3.dm.COCTMT270010CAConsumable1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class COCTMT270010CAConsumable1 {
	protected COCTMT220100CAMedication medication1;
	protected COCTMT220100CAMedication medication2;
	protected COCTMT220100CAMedication medication3;
	protected COCTMT220100CAMedication medication4;

	/**
	 * Each of these four getters wraps its plain field in a new JAXBElement per call, where
	 * generated JAXB code returns the stored element.
	 */
	public JAXBElement<COCTMT220100CAMedication> getMedication1() { return ObjectFactory.elem("medication1", COCTMT220100CAMedication.class, medication1); }
	public JAXBElement<COCTMT220100CAMedication> getMedication2() { return ObjectFactory.elem("medication2", COCTMT220100CAMedication.class, medication2); }
	public JAXBElement<COCTMT220100CAMedication> getMedication3() { return ObjectFactory.elem("medication3", COCTMT220100CAMedication.class, medication3); }
	public JAXBElement<COCTMT220100CAMedication> getMedication4() { return ObjectFactory.elem("medication4", COCTMT220100CAMedication.class, medication4); }
}
