// Stand-in for org.hl7.v3.dm.PORXMT060210CASubject11, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060210CASubject11 {
	protected PORXMT060210CAControlActEvent controlActEvent;

	public PORXMT060210CAControlActEvent getControlActEvent() { return controlActEvent; }
}
