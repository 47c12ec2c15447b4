// Stand-in for org.hl7.v3.dm.PORXMT060340CASubject2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubject2 {
	protected PORXMT060340CAControlActEvent controlActEvent;

	public PORXMT060340CAControlActEvent getControlActEvent() { return controlActEvent; }
}
