// Stand-in for org.hl7.v3.dm.PORXIN060260CAQCV01, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PORX_IN060260CAQC_V01")
public class PORXIN060260CAQCV01 {
	protected MCCIMT002300CAAcknowledgement acknowledgement;
	protected PORXIN060260CAQCV01QUQIMT120006CAControlActEvent controlActEvent;

	public MCCIMT002300CAAcknowledgement getAcknowledgement() { return acknowledgement; }
	public PORXIN060260CAQCV01QUQIMT120006CAControlActEvent getControlActEvent() { return controlActEvent; }
}
