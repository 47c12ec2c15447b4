// Stand-in for org.hl7.v3.dm.PORXMT060340CASubstitutionMade, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class PORXMT060340CASubstitutionMade {
	protected CV code;
	protected CV reasonCode;
	protected PORXMT060340CAResponsibleParty responsibleParty;

	public CV getCode() { return code; }
	public CV getReasonCode() { return reasonCode; }
	public JAXBElement<PORXMT060340CAResponsibleParty> getResponsibleParty() { return ObjectFactory.elem("responsibleParty", PORXMT060340CAResponsibleParty.class, responsibleParty); }
}
