// Stand-in for org.hl7.v3.dm.PORXMT060340CAInFulfillmentOf1, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAInFulfillmentOf1 {
	protected PORXMT060340CAMedicationDispense medicationDispense;

	public PORXMT060340CAMedicationDispense getMedicationDispense() { return medicationDispense; }
}
