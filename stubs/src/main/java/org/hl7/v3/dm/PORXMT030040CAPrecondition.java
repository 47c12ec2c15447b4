// Stand-in for org.hl7.v3.dm.PORXMT030040CAPrecondition, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXMT030040CAPrecondition {
	protected PORXMT060340CAActEvent verificationEventCriterion;

	public PORXMT060340CAActEvent getVerificationEventCriterion() { return verificationEventCriterion; }
}
