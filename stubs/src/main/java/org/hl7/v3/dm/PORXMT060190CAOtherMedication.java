// Stand-in for org.hl7.v3.dm.PORXMT060190CAOtherMedication, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class PORXMT060190CAOtherMedication {
	protected List<II> id;
	protected CV code;
	protected CS statusCode;
	protected IVLTS effectiveTime;
	protected PORXMT060340CAAuthor2 author;
	protected PORXMT060340CALocation location;
	protected PORXMT060340CAConsumable consumable;
	/**
	 * A bare value here, where the generated class keeps a JAXBElement in this field.
	 */
	protected PORXMT060190CASubject7 subjectOf1;
	protected PORXMT060340CAActEvent subjectOf2;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public PORXMT060340CALocation getLocation() { return location; }
	public PORXMT060340CAConsumable getConsumable() { return consumable; }
	/**
	 * The stub wraps the field through ObjectFactory.elem, where the generated getter returns the
	 * stored element.
	 */
	public JAXBElement<PORXMT060190CASubject7> getSubjectOf1() { return ObjectFactory.elem("subjectOf1", PORXMT060190CASubject7.class, subjectOf1); }
	public PORXMT060340CAActEvent getSubjectOf2() { return subjectOf2; }
}
