// Stand-in for org.hl7.v3.dm.PORXMT030040CAInFulfillmentOf, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

/**
 * Getters only; xjc would also generate a setter for each of these four fields.
 */
public class PORXMT030040CAInFulfillmentOf {
	protected PORXMT030040CASupplyEventFutureSummary supplyEventFutureSummary;
	protected PORXMT030040CASupplyEventFirstSummary supplyEventFirstSummary;
	protected PORXMT030040CASupplyEventLastSummary supplyEventLastSummary;
	protected PORXMT030040CASupplyEventPastSummary supplyEventPastSummary;

	public PORXMT030040CASupplyEventFutureSummary getSupplyEventFutureSummary() { return supplyEventFutureSummary; }
	public PORXMT030040CASupplyEventFirstSummary getSupplyEventFirstSummary() { return supplyEventFirstSummary; }
	public PORXMT030040CASupplyEventLastSummary getSupplyEventLastSummary() { return supplyEventLastSummary; }
	public PORXMT030040CASupplyEventPastSummary getSupplyEventPastSummary() { return supplyEventPastSummary; }
}
