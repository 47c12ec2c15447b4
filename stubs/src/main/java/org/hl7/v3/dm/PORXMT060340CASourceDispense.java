// Stand-in for org.hl7.v3.dm.PORXMT060340CASourceDispense, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASourceDispense {
	protected CS statusCode;

	public CS getStatusCode() { return statusCode; }
}
