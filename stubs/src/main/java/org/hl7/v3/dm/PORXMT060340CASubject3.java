// Stand-in for org.hl7.v3.dm.PORXMT060340CASubject3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CASubject3 {
	protected COCTMT590000CAAnnotation annotation;

	public COCTMT590000CAAnnotation getAnnotation() { return annotation; }
}
