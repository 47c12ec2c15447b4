// Stand-in for org.hl7.v3.dm.TS, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TS")
public class TS extends ANY {
	@XmlAttribute
	protected String value;

	public String getValue() { return value; }
	public void setValue(String v) { value = v; }
}
