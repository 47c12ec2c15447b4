// Stand-in for org.hl7.v3.dm.PORXMT030040CAComponent2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CAComponent2 {
	protected PORXMT030040CASupplyRequest supplyRequest;

	public PORXMT030040CASupplyRequest getSupplyRequest() { return supplyRequest; }
}
