// Stand-in for org.hl7.v3.dm.MCCIMT002300CAAcknowledgementDetail, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Getters only; xjc would add setters for typeCode, code and text.
 */
public class MCCIMT002300CAAcknowledgementDetail {
	@XmlAttribute
	protected String typeCode;
	protected CV code;
	protected ST text;
	protected List<ST> location;

	public String getTypeCode() { return typeCode; }
	public CV getCode() { return code; }
	public ST getText() { return text; }
	public List<ST> getLocation() { if (location == null) { location = new ArrayList<>(); } return location; }
}
