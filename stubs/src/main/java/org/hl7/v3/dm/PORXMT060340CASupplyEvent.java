// Stand-in for org.hl7.v3.dm.PORXMT060340CASupplyEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASupplyEvent {
	protected CV code;
	protected IVLTS effectiveTime;
	protected PQ quantity;
	protected IVLTS expectedUseTime;
	protected PORXMT060340CAConsumable product;

	public CV getCode() { return code; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PQ getQuantity() { return quantity; }
	public IVLTS getExpectedUseTime() { return expectedUseTime; }
	public PORXMT060340CAConsumable getProduct() { return product; }
}
