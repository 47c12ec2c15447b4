// Stand-in for org.hl7.v3.dm.PORXMT060340CASupplyEventFirstSummary, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASupplyEventFirstSummary {
	protected IVLTS effectiveTime;
	protected PQ quantity;

	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PQ getQuantity() { return quantity; }
}
