// Stand-in for org.hl7.v3.dm.COCTMT270010CATrigger, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT270010CATrigger {
	protected COCTMT270010CAActEventCriterion actEventCriterion;

	public COCTMT270010CAActEventCriterion getActEventCriterion() { return actEventCriterion; }
}
