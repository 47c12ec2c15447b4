// Stand-in for org.hl7.v3.dm.PORXMT060340CAInFulfillmentOf2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAInFulfillmentOf2 {
	protected PORXMT060340CASupplyEventFutureSummary supplyEventFutureSummary;
	protected PORXMT060340CASupplyEventFirstSummary supplyEventFirstSummary;
	protected PORXMT060340CASupplyEventLastSummary supplyEventLastSummary;
	protected PORXMT060340CASupplyEventPastSummary supplyEventPastSummary;

	public PORXMT060340CASupplyEventFutureSummary getSupplyEventFutureSummary() { return supplyEventFutureSummary; }
	public PORXMT060340CASupplyEventFirstSummary getSupplyEventFirstSummary() { return supplyEventFirstSummary; }
	public PORXMT060340CASupplyEventLastSummary getSupplyEventLastSummary() { return supplyEventLastSummary; }
	public PORXMT060340CASupplyEventPastSummary getSupplyEventPastSummary() { return supplyEventPastSummary; }
}
