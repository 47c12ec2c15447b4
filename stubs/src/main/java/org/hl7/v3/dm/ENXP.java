// Stand-in for org.hl7.v3.dm.ENXP, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class ENXP extends ST {
	@XmlAttribute
	protected EntityNamePartType partType;

	public void setPartType(EntityNamePartType value) { partType = value; }
}
