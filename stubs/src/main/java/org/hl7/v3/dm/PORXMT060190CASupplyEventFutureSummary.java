// Stand-in for org.hl7.v3.dm.PORXMT060190CASupplyEventFutureSummary, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CASupplyEventFutureSummary {
	protected INT repeatNumber;
	protected PQ quantity;

	public INT getRepeatNumber() { return repeatNumber; }
	public PQ getQuantity() { return quantity; }
}
