// Stand-in for org.hl7.v3.dm.PORXMT060340CAAuthor2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAAuthor2 {
	protected TS time;
	protected COCTMT090102CAAssignedEntity assignedEntity;

	public TS getTime() { return time; }
	public COCTMT090102CAAssignedEntity getAssignedEntity() { return assignedEntity; }
}
