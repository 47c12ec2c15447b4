// Stand-in for org.hl7.v3.dm.COCTMT220100CAContainer, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT220100CAContainer {
	protected CV formCode;

	public CV getFormCode() { return formCode; }
}
