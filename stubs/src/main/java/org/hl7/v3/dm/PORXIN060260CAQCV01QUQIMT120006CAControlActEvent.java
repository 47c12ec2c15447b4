// Stand-in for org.hl7.v3.dm.PORXIN060260CAQCV01QUQIMT120006CAControlActEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class PORXIN060260CAQCV01QUQIMT120006CAControlActEvent {
	protected CS statusCode;
	protected List<COCTMT260030CASubject> subjectOf1;

	public CS getStatusCode() { return statusCode; }
	public List<COCTMT260030CASubject> getSubjectOf1() { if (subjectOf1 == null) { subjectOf1 = new ArrayList<>(); } return subjectOf1; }
}
