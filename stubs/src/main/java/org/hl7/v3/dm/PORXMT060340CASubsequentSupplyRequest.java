// Stand-in for org.hl7.v3.dm.PORXMT060340CASubsequentSupplyRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubsequentSupplyRequest {
	protected IVLTS effectiveTime;
	protected INT repeatNumber;
	protected PQ quantity;
	protected IVLTS expectedUseTime;

	public IVLTS getEffectiveTime() { return effectiveTime; }
	public INT getRepeatNumber() { return repeatNumber; }
	public PQ getQuantity() { return quantity; }
	public IVLTS getExpectedUseTime() { return expectedUseTime; }
}
