// Stand-in for org.hl7.v3.dm.INT, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAttribute;

public class INT extends ANY {
	@XmlAttribute
	protected BigInteger value;

	public BigInteger getValue() { return value; }
	public void setValue(BigInteger v) { value = v; }
}
