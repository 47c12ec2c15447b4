// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent6, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent6 {
	protected PORXMT060340CASubsequentSupplyRequest subsequentSupplyRequest;

	public PORXMT060340CASubsequentSupplyRequest getSubsequentSupplyRequest() { return subsequentSupplyRequest; }
}
