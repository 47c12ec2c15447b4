// Stand-in for org.hl7.v3.dm.TEL, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class TEL extends ANY {
	@XmlAttribute
	protected String value;

	public String getValue() { return value; }
}
