// Stand-in for org.hl7.v3.dm.MCCIMT002100CASender, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class MCCIMT002100CASender {
	@XmlAttribute
	protected String typeCode;
	protected MCCIMT002100CADevice1 device;

	public void setTypeCode(String value) { typeCode = value; }
	public void setDevice(MCCIMT002100CADevice1 value) { device = value; }
}
