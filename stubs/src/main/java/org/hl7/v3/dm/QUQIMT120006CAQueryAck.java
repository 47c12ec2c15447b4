// Stand-in for org.hl7.v3.dm.QUQIMT120006CAQueryAck, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class QUQIMT120006CAQueryAck {
	protected II queryId;
	protected INT resultTotalQuantity;
	protected INT resultCurrentQuantity;
	protected INT resultRemainingQuantity;

	public II getQueryId() { return queryId; }
	public INT getResultTotalQuantity() { return resultTotalQuantity; }
	public INT getResultCurrentQuantity() { return resultCurrentQuantity; }
	public INT getResultRemainingQuantity() { return resultRemainingQuantity; }
}
