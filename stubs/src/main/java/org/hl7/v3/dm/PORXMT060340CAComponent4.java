// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent4, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent4 {
	protected PORXMT060340CASupplyRequest supplyRequest;

	public PORXMT060340CASupplyRequest getSupplyRequest() { return supplyRequest; }
}
