// Stand-in for org.hl7.v3.dm.PORXMT060210CAControlActEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT060210CAControlActEvent {
	protected CV code;
	protected IVLTS effectiveTime;
	protected CV reasonCode;
	protected PORXMT060210CAAuthor7 author;

	public CV getCode() { return code; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public CV getReasonCode() { return reasonCode; }
	public PORXMT060210CAAuthor7 getAuthor() { return author; }
}
