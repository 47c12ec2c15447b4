// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent5, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAComponent5 {
	protected PORXMT060340CAActEvent workingListEvent;

	public PORXMT060340CAActEvent getWorkingListEvent() { return workingListEvent; }
}
