// Stand-in for org.hl7.v3.dm.MCCIMT002100CADevice2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class MCCIMT002100CADevice2 {
	@XmlAttribute
	protected EntityClassDevice classCode;
	@XmlAttribute
	protected EntityDeterminer determinerCode;
	protected II id;

	public void setClassCode(EntityClassDevice value) { classCode = value; }
	public void setDeterminerCode(EntityDeterminer value) { determinerCode = value; }
	public void setId(II value) { id = value; }
}
