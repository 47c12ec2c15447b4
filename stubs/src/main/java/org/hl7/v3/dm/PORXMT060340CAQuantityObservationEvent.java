// Stand-in for org.hl7.v3.dm.PORXMT060340CAQuantityObservationEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060340CAQuantityObservationEvent {
	protected CV code;
	protected TS effectiveTime;
	protected PQ value;

	public CV getCode() { return code; }
	public TS getEffectiveTime() { return effectiveTime; }
	public PQ getValue() { return value; }
}
