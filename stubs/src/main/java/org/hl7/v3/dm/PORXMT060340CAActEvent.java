// Stand-in for org.hl7.v3.dm.PORXMT060340CAActEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAActEvent {
	protected CV code;

	public CV getCode() { return code; }
}
