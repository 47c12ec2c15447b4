// Stand-in for org.hl7.v3.dm.MCCIMT002100CAReceiver, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class MCCIMT002100CAReceiver {
	@XmlAttribute
	protected String typeCode;
	protected MCCIMT002100CADevice2 device;

	public void setTypeCode(String value) { typeCode = value; }
	public void setDevice(MCCIMT002100CADevice2 value) { device = value; }
}
