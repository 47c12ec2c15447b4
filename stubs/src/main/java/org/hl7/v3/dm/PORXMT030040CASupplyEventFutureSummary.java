// Stand-in for org.hl7.v3.dm.PORXMT030040CASupplyEventFutureSummary, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CASupplyEventFutureSummary {
	protected INT repeatNumber;
	protected PQ quantity;

	public INT getRepeatNumber() { return repeatNumber; }
	public PQ getQuantity() { return quantity; }
}
