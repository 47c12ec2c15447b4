// Stand-in for org.hl7.v3.dm.PORXMT060340CAResponsibleParty, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAResponsibleParty {
	protected PORXMT060340CAAgent agent;

	public PORXMT060340CAAgent getAgent() { return agent; }
}
