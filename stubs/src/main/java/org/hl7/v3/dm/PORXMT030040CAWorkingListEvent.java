// Stand-in for org.hl7.v3.dm.PORXMT030040CAWorkingListEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CAWorkingListEvent {
	protected CV code;

	public CV getCode() { return code; }
}
