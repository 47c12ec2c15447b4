// Stand-in for org.hl7.v3.dm.COCTMT240002CAPlace, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT240002CAPlace {
	protected ST name;

	public ST getName() { return name; }
	public void setName(ST value) { name = value; }
}
