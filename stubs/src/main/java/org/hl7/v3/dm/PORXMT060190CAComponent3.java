// Stand-in for org.hl7.v3.dm.PORXMT060190CAComponent3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CAComponent3 {
	protected PORXMT060190CAWorkingListEvent workingListEvent;

	public PORXMT060190CAWorkingListEvent getWorkingListEvent() { return workingListEvent; }
}
