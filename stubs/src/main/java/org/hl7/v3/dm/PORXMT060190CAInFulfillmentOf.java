// Stand-in for org.hl7.v3.dm.PORXMT060190CAInFulfillmentOf, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CAInFulfillmentOf {
	protected PORXMT060190CASupplyEventFutureSummary supplyEventFutureSummary;
	protected PORXMT060190CASupplyEventFirstSummary supplyEventFirstSummary;
	protected PORXMT060190CASupplyEventLastSummary supplyEventLastSummary;
	protected PORXMT060190CASupplyEventPastSummary supplyEventPastSummary;

	/**
	 * The generated class also has setters for these four properties; this stub has only getters.
	 */
	public PORXMT060190CASupplyEventFutureSummary getSupplyEventFutureSummary() { return supplyEventFutureSummary; }
	public PORXMT060190CASupplyEventFirstSummary getSupplyEventFirstSummary() { return supplyEventFirstSummary; }
	public PORXMT060190CASupplyEventLastSummary getSupplyEventLastSummary() { return supplyEventLastSummary; }
	public PORXMT060190CASupplyEventPastSummary getSupplyEventPastSummary() { return supplyEventPastSummary; }
}
