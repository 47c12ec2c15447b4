// Stand-in for org.hl7.v3.dm.PORXMT060190CALocation3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060190CALocation3 {
	protected COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation;
	protected CV substitutionConditionCode;

	public COCTMT240002CAServiceDeliveryLocation getServiceDeliveryLocation() { return serviceDeliveryLocation; }
	public CV getSubstitutionConditionCode() { return substitutionConditionCode; }
}
