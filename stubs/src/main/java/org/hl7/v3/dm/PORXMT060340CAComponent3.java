// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent3 {
	protected PORXMT060340CASupplyRequestItem supplyRequestItem;

	public PORXMT060340CASupplyRequestItem getSupplyRequestItem() { return supplyRequestItem; }
}
