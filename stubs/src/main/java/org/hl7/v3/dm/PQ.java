// Stand-in for org.hl7.v3.dm.PQ, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class PQ extends ANY {
	@XmlAttribute
	protected String value;
	@XmlAttribute
	protected String unit;

	public String getValue() { return value; }
	/** The schema's default unit is "1". */
	public String getUnit() { return unit == null ? "1" : unit; }
}
