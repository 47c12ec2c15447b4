// Stand-in for org.hl7.v3.dm.PORXMT060190CASupplyRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CASupplyRequest {
	protected CS statusCode;
	protected PQ quantity;
	protected PORXMT060190CALocation3 location;

	public CS getStatusCode() { return statusCode; }
	public PQ getQuantity() { return quantity; }
	public PORXMT060190CALocation3 getLocation() { return location; }
}
