// Stand-in for org.hl7.v3.dm.PORXMT030040CAComponent3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CAComponent3 {
	protected PORXMT030040CAWorkingListEvent workingListEvent;

	public PORXMT030040CAWorkingListEvent getWorkingListEvent() { return workingListEvent; }
}
