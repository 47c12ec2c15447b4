// Stand-in for org.hl7.v3.dm.PORXIN060260CAQCV01QUQIMT120006CASubject2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXIN060260CAQCV01QUQIMT120006CASubject2 {
	protected PORXMT060340CACombinedMedicationRequest combinedMedicationRequest;

	public PORXMT060340CACombinedMedicationRequest getCombinedMedicationRequest() { return combinedMedicationRequest; }
}
