// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent7, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent7 {
	protected PORXMT060340CAInitialSupplyRequest initialSupplyRequest;

	public PORXMT060340CAInitialSupplyRequest getInitialSupplyRequest() { return initialSupplyRequest; }
}
