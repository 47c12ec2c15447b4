// Stand-in for org.hl7.v3.dm.PORXMT060340CAInitialSupplyRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAInitialSupplyRequest {
	protected IVLTS effectiveTime;
	protected PQ quantity;
	protected IVLTS expectedUseTime;

	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PQ getQuantity() { return quantity; }
	public IVLTS getExpectedUseTime() { return expectedUseTime; }
}
