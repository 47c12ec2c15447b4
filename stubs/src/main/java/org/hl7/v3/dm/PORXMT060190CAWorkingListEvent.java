// Stand-in for org.hl7.v3.dm.PORXMT060190CAWorkingListEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CAWorkingListEvent {
	protected CV code;

	public CV getCode() { return code; }
}
