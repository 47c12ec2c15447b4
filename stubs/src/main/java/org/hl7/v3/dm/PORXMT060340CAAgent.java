// Stand-in for org.hl7.v3.dm.PORXMT060340CAAgent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAAgent {
	protected II id;

	public II getId() { return id; }
}
