// Stand-in for org.hl7.v3.dm.PORXMT060340CALocation4, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CALocation4 {
	protected IVLTS time;
	protected COCTMT240002CAServiceDeliveryLocation serviceDeliveryLocation;
	protected CV substitutionConditionCode;

	public IVLTS getTime() { return time; }
	public COCTMT240002CAServiceDeliveryLocation getServiceDeliveryLocation() { return serviceDeliveryLocation; }
	public CV getSubstitutionConditionCode() { return substitutionConditionCode; }
}
