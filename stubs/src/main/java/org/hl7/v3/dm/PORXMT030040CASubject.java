// Stand-in for org.hl7.v3.dm.PORXMT030040CASubject, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CASubject {
	protected BL annotationIndicator;

	public BL getAnnotationIndicator() { return annotationIndicator; }
}
