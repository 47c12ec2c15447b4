// Stand-in for org.hl7.v3.dm.ED, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class ED extends ANY {
	@XmlValue
	protected String value;
	@XmlAttribute
	protected String mediaType;
	@XmlAttribute
	protected BinaryDataEncoding representation;

	public String getTextValue() { return value; }
	public void setMediaType(String value) { mediaType = value; }
	public void setRepresentation(BinaryDataEncoding value) { representation = value; }
}
