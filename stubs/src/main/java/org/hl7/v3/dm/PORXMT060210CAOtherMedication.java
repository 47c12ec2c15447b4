// Stand-in for org.hl7.v3.dm.PORXMT060210CAOtherMedication, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class PORXMT060210CAOtherMedication {
	protected List<II> id;
	protected CV code;
	protected CS statusCode;
	protected IVLTS effectiveTime;
	protected PORXMT060340CAAuthor2 author;
	protected PORXMT060340CALocation location;
	protected PORXMT060340CAConsumable consumable;
	protected List<PORXMT060210CAComponent> component;
	protected List<PORXMT060340CAActEvent> subjectOf3;
	protected List<COCTMT260030CASubject> subjectOf5;
	protected List<PORXMT060210CASubject11> subjectOf1;
	protected PORXMT060340CAActEvent componentOf;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	/**
	 * The generated class has setters for single-valued properties such as code, effectiveTime and
	 * componentOf; this stub has only getters, so they give their field value unchanged.
	 */
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public PORXMT060340CALocation getLocation() { return location; }
	public PORXMT060340CAConsumable getConsumable() { return consumable; }
	public List<PORXMT060210CAComponent> getComponent() { if (component == null) { component = new ArrayList<>(); } return component; }
	public List<PORXMT060340CAActEvent> getSubjectOf3() { if (subjectOf3 == null) { subjectOf3 = new ArrayList<>(); } return subjectOf3; }
	public List<COCTMT260030CASubject> getSubjectOf5() { if (subjectOf5 == null) { subjectOf5 = new ArrayList<>(); } return subjectOf5; }
	public List<PORXMT060210CASubject11> getSubjectOf1() { if (subjectOf1 == null) { subjectOf1 = new ArrayList<>(); } return subjectOf1; }
	public PORXMT060340CAActEvent getComponentOf() { return componentOf; }
}
