// Stand-in for org.hl7.v3.dm.COCTMT090102CAPerson, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class COCTMT090102CAPerson {
	protected PN name;
	protected COCTMT090102CAHealthCareProvider asHealthCareProvider;

	public PN getName() { return name; }
	public void setName(PN value) { name = value; }
	/**
	 * Generated JAXB code stores and returns the JAXBElement itself; this stub keeps only the
	 * wrapped value and wraps it again on every get.
	 */
	public JAXBElement<COCTMT090102CAHealthCareProvider> getAsHealthCareProvider() { return ObjectFactory.elem("asHealthCareProvider", COCTMT090102CAHealthCareProvider.class, asHealthCareProvider); }
	public void setAsHealthCareProvider(JAXBElement<COCTMT090102CAHealthCareProvider> value) { asHealthCareProvider = value == null ? null : value.getValue(); }
}
