// Stand-in for org.hl7.v3.dm.QUQIMT020000CALocation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class QUQIMT020000CALocation {
	protected COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation;

	public void setServiceDeliveryLocation(COCTMT240002CAServiceDeliveryLocation value) { serviceDeliveryLocation = value; }
}
