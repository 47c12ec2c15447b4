// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent12, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent12 {
	protected PORXMT060340CASupplyEvent supplyEvent;

	public PORXMT060340CASupplyEvent getSupplyEvent() { return supplyEvent; }
}
