// Stand-in for org.hl7.v3.dm.COCTMT090302CADevice, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT090302CADevice {
	protected ST manufacturerModelName;

	public ST getManufacturerModelName() { return manufacturerModelName; }
}
