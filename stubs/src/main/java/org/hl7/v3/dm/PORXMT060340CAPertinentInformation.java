// Stand-in for org.hl7.v3.dm.PORXMT060340CAPertinentInformation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAPertinentInformation {
	protected PORXMT060340CAQuantityObservationEvent quantityObservationEvent;

	public PORXMT060340CAQuantityObservationEvent getQuantityObservationEvent() { return quantityObservationEvent; }
}
