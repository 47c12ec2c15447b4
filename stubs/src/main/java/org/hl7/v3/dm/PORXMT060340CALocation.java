// Stand-in for org.hl7.v3.dm.PORXMT060340CALocation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CALocation {
	protected COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation;

	public COCTMT240002CAServiceDeliveryLocation getServiceDeliveryLocation() { return serviceDeliveryLocation; }
}
