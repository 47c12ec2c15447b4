// Stand-in for org.hl7.v3.dm.RTOPQPQ, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class RTOPQPQ extends ANY {
	protected PQ numerator;
	protected PQ denominator;

	public PQ getNumerator() { return numerator; }
	public PQ getDenominator() { return denominator; }
}
