// Stand-in for org.hl7.v3.dm.PORXMT030040CASupplyRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CASupplyRequest {
	protected CS statusCode;
	protected PQ quantity;
	protected PORXMT030040CALocation2 location;

	public CS getStatusCode() { return statusCode; }
	public PQ getQuantity() { return quantity; }
	public PORXMT030040CALocation2 getLocation() { return location; }
}
