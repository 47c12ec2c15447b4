// Stand-in for org.hl7.v3.dm.COCTMT270010CAActEventCriterion, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT270010CAActEventCriterion {
	protected ST text;

	public ST getText() { return text; }
}
