// Stand-in for org.hl7.v3.dm.PORXMT060210CAAuthor7, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060210CAAuthor7 {
	protected TS time;
	protected COCTMT090102CAAssignedEntity assignedEntity;
	protected COCTMT090302CAAssignedDevice assignedDevice;

	public TS getTime() { return time; }
	public COCTMT090102CAAssignedEntity getAssignedEntity() { return assignedEntity; }
	public COCTMT090302CAAssignedDevice getAssignedDevice() { return assignedDevice; }
}
