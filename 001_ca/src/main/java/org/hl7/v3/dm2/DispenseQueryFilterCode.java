package org.hl7.v3.dm2;

/**
 * Enumerators that list values that represent filter codes used by the dispense queries.
 */
public enum DispenseQueryFilterCode {
	/**
	 * Declaration order fixes ordinal() and values(), so add new constants only at the end.
	 */
	ALLDISP,

	LASTDISP,
	
	NODISP;
	
}
