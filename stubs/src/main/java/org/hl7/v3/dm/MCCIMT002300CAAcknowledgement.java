// Stand-in for org.hl7.v3.dm.MCCIMT002300CAAcknowledgement, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Getters only; the xjc class also generates setTypeCode.
 */
public class MCCIMT002300CAAcknowledgement {
	@XmlAttribute
	protected AcknowledgementType typeCode;
	protected List<MCCIMT002300CAAcknowledgementDetail> acknowledgementDetail;

	public AcknowledgementType getTypeCode() { return typeCode; }
	public List<MCCIMT002300CAAcknowledgementDetail> getAcknowledgementDetail() { if (acknowledgementDetail == null) { acknowledgementDetail = new ArrayList<>(); } return acknowledgementDetail; }
}
