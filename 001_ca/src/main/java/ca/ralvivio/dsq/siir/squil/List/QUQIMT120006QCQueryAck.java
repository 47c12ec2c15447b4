package ca.ralvivio.dsq.siir.squil.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.hl7.v3.dm.II;
import org.hl7.v3.dm.INT;

/**
 * The queryAck of the Quebec (QC) query responses: the query id and the result counts that a
 * continuation query needs. Its elements are in the HL7 namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class QUQIMT120006QCQueryAck {
	@XmlElement(namespace = "urn:hl7-org:v3")
	protected II queryId;
	@XmlElement(namespace = "urn:hl7-org:v3")
	protected INT resultTotalQuantity;
	@XmlElement(namespace = "urn:hl7-org:v3")
	protected INT resultCurrentQuantity;
	@XmlElement(namespace = "urn:hl7-org:v3")
	protected INT resultRemainingQuantity;

	public II getQueryId() {
		return queryId;
	}

	public INT getResultTotalQuantity() {
		return resultTotalQuantity;
	}

	public INT getResultCurrentQuantity() {
		return resultCurrentQuantity;
	}

	public INT getResultRemainingQuantity() {
		return resultRemainingQuantity;
	}
}
