// Stand-in for org.hl7.v3.dm.COCTMT090302CAAssignedDevice, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT090302CAAssignedDevice {
	protected II id;
	protected COCTMT090302CADevice assignedDevice;

	public II getId() { return id; }
	public COCTMT090302CADevice getAssignedDevice() { return assignedDevice; }
}
