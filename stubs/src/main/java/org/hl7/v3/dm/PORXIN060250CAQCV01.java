// Stand-in for org.hl7.v3.dm.PORXIN060250CAQCV01, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Only setters exist here, plus getProfileId; the xjc class also has a getter for every
 * single-valued field shown.
 */
public class PORXIN060250CAQCV01 {
	@XmlAttribute(name = "ITSVersion")
	protected String ITSVersion;
	protected II id;
	protected TS creationTime;
	protected CS responseModeCode;
	protected CS versionCode;
	protected II interactionId;
	protected List<II> profileId;
	protected CS processingCode;
	protected CS processingModeCode;
	protected CS acceptAckCode;
	protected MCCIMT002100CAReceiver receiver;
	protected MCCIMT002100CASender sender;

	public void setITSVersion(String value) { ITSVersion = value; }
	public void setId(II value) { id = value; }
	public void setCreationTime(TS value) { creationTime = value; }
	public void setResponseModeCode(CS value) { responseModeCode = value; }
	public void setVersionCode(CS value) { versionCode = value; }
	public void setInteractionId(II value) { interactionId = value; }
	public List<II> getProfileId() { if (profileId == null) { profileId = new ArrayList<>(); } return profileId; }
	public void setProcessingCode(CS value) { processingCode = value; }
	public void setProcessingModeCode(CS value) { processingModeCode = value; }
	public void setAcceptAckCode(CS value) { acceptAckCode = value; }
	public void setReceiver(MCCIMT002100CAReceiver value) { receiver = value; }
	public void setSender(MCCIMT002100CASender value) { sender = value; }
}
