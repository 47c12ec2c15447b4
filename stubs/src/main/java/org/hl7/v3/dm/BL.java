// Stand-in for org.hl7.v3.dm.BL, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class BL extends ANY {
	@XmlAttribute
	protected Boolean value;

	public Boolean getValue() { return value; }
}
