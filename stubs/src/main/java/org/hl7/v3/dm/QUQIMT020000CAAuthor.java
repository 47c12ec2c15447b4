// Stand-in for org.hl7.v3.dm.QUQIMT020000CAAuthor, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class QUQIMT020000CAAuthor {
	protected TS time;
	protected COCTMT090102CAAssignedEntity assignedEntity1;

	public void setTime(TS value) { time = value; }
	public void setAssignedEntity1(COCTMT090102CAAssignedEntity value) { assignedEntity1 = value; }
}
