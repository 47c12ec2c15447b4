// Stand-in for org.hl7.v3.dm.PORXMT060340CAPredecessor, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAPredecessor {
	protected PORXMT060340CAPriorCombinedMedicationRequest priorCombinedMedicationRequest;

	public PORXMT060340CAPriorCombinedMedicationRequest getPriorCombinedMedicationRequest() { return priorCombinedMedicationRequest; }
}
