// Stand-in for org.hl7.v3.dm.PORXIN060250CAQCV01QUQIMT020000CAControlActEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

public class PORXIN060250CAQCV01QUQIMT020000CAControlActEvent {
	protected II id;
	protected CV code;
	protected CS statusCode;
	protected CE languageCode;
	protected QUQIMT020000CAAuthor author;
	protected QUQIMT020000CALocation location;
	protected QUQIMT020000CARecordTarget recordTarget;
	protected QUQIMT020000CASubject3 subjectOf2;
	protected PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter queryByParameter;

	public void setId(II value) { id = value; }
	public void setCode(CV value) { code = value; }
	public void setStatusCode(CS value) { statusCode = value; }
	public void setLanguageCode(CE value) { languageCode = value; }
	public void setAuthor(QUQIMT020000CAAuthor value) { author = value; }
	/**
	 * Unwraps the value and drops the element name and nil flag; the xjc class stores the
	 * JAXBElement as passed and has getters.
	 */
	public void setLocation(JAXBElement<QUQIMT020000CALocation> value) { location = value == null ? null : value.getValue(); }
	public void setRecordTarget(QUQIMT020000CARecordTarget value) { recordTarget = value; }
	public void setSubjectOf2(JAXBElement<QUQIMT020000CASubject3> value) { subjectOf2 = value == null ? null : value.getValue(); }
	public void setQueryByParameter(PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter value) { queryByParameter = value; }
}
