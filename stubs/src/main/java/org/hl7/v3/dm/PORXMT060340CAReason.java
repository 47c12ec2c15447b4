// Stand-in for org.hl7.v3.dm.PORXMT060340CAReason, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class PORXMT060340CAReason {
	protected INT priorityNumber;
	/**
	 * Both fields here hold bare values, not the JAXBElement the generated class keeps.
	 */
	protected COCTMT120402CAObservationProblem observationProblem;
	protected COCTMT120402CAOtherIndication otherIndication;

	public INT getPriorityNumber() { return priorityNumber; }
	public JAXBElement<COCTMT120402CAObservationProblem> getObservationProblem() { return ObjectFactory.elem("observationProblem", COCTMT120402CAObservationProblem.class, observationProblem); }
	public JAXBElement<COCTMT120402CAOtherIndication> getOtherIndication() { return ObjectFactory.elem("otherIndication", COCTMT120402CAOtherIndication.class, otherIndication); }
}
