// Stand-in for org.hl7.v3.dm.PORXMT060190CASubject, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CASubject {
	protected BL annotationIndicator;

	public BL getAnnotationIndicator() { return annotationIndicator; }
}
