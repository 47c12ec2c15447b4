// Stand-in for org.hl7.v3.dm.PORXMT060340CAComponent2, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class PORXMT060340CAComponent2 {
	@XmlAttribute
	protected Boolean negationInd;
	protected PORXMT060340CAActEvent trialSupplyPermission;

	public Boolean isNegationInd() { return negationInd; }
	public PORXMT060340CAActEvent getTrialSupplyPermission() { return trialSupplyPermission; }
}
