// Stand-in for org.hl7.v3.dm.COCTMT270010CAComponent17, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT270010CAComponent17 {
	protected INT sequenceNumber;
	protected COCTMT270010CADosageLine dosageLine;

	public INT getSequenceNumber() { return sequenceNumber; }
	public COCTMT270010CADosageLine getDosageLine() { return dosageLine; }
}
