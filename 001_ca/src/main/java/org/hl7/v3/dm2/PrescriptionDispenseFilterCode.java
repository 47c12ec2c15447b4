package org.hl7.v3.dm2;

/**
 * Enumeration of values that indicate if the prescription or dispense information are to be sent on the response. 
 * 
 */
public enum PrescriptionDispenseFilterCode{
	/**
	 * Both the prescription and dispense information is sent
	 */
	C,
	/**
	 * Only the dispense information is sent
	 */
	R,
	/**
	 * Only the prescription information is sent
	 */
	N;
	
	/**
	 * Code system OID for C, R and N. It belongs to the enum type, not to each constant.
	 */
	public static String OID = "2.16.840.1.113883.5.1096";
}
