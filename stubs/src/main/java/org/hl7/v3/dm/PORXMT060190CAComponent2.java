// Stand-in for org.hl7.v3.dm.PORXMT060190CAComponent2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CAComponent2 {
	protected PORXMT060190CASupplyRequest supplyRequest;

	public PORXMT060190CASupplyRequest getSupplyRequest() { return supplyRequest; }
}
