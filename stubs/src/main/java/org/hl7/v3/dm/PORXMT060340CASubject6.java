// Stand-in for org.hl7.v3.dm.PORXMT060340CASubject6, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubject6 {
	protected PORXMT060340CARefusalToFill refusalToFill;

	public PORXMT060340CARefusalToFill getRefusalToFill() { return refusalToFill; }
}
