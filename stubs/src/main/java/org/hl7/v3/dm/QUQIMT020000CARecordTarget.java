// Stand-in for org.hl7.v3.dm.QUQIMT020000CARecordTarget, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class QUQIMT020000CARecordTarget {
	protected COCTMT050202CAPatient patient1;

	public void setPatient1(COCTMT050202CAPatient value) { patient1 = value; }
}
