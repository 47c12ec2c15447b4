// Stand-in for org.hl7.v3.dm.PORXMT060340CASubstitutionPermission, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class PORXMT060340CASubstitutionPermission {
	@XmlAttribute
	protected Boolean negationInd;
	protected CV code;
	protected CV reasonCode;

	public Boolean isNegationInd() { return negationInd; }
	public CV getCode() { return code; }
	public CV getReasonCode() { return reasonCode; }
}
