// Stand-in for org.hl7.v3.dm.RTOINTPQ, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class RTOINTPQ extends ANY {
	protected INT numerator;
	protected PQ denominator;

	public INT getNumerator() { return numerator; }
	public PQ getDenominator() { return denominator; }
}
