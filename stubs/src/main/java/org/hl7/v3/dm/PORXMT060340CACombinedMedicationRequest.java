// Stand-in for org.hl7.v3.dm.PORXMT060340CACombinedMedicationRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class PORXMT060340CACombinedMedicationRequest {
	protected List<II> id;
	protected CV code;
	protected CS statusCode;
	protected PORXMT060340CAAuthor2 author;
	protected PORXMT060340CALocation location;
	/**
	 * Unlike the generated class, the fields read through JAXBElement getters (directTarget,
	 * predecessor, precondition, derivedFrom, subjectOf5, fulfillment2 to fulfillment5) hold bare
	 * values here, not JAXBElement objects.
	 */
	protected PORXMT060340CADirectTarget directTarget;
	protected List<PORXMT060340CADefinition> definition;
	protected PORXMT060340CAPredecessor predecessor;
	protected List<PORXMT060340CAReason> reason;
	protected PORXMT060340CAPrecondition precondition;
	protected PORXMT060340CADerivedFrom derivedFrom;
	protected List<PORXMT060340CAPertinentInformation> pertinentInformation;
	protected List<PORXMT060340CAComponent1> component1;
	protected PORXMT060340CAComponent2 component2;
	protected PORXMT060340CAComponent4 component3;
	protected PORXMT060340CASubject8 subjectOf5;
	protected List<PORXMT060340CASubject6> subjectOf6;
	protected List<COCTMT260030CASubject> subjectOf1;
	protected List<PORXMT060340CASubject3> subjectOf3;
	protected PORXMT060340CAComponent5 componentOf2;
	protected List<PORXMT060340CASubject2> subjectOf4;
	protected List<PORXMT060340CAInFulfillmentOf1> fulfillment1;
	protected PORXMT060340CAInFulfillmentOf2 fulfillment2;
	protected PORXMT060340CAInFulfillmentOf2 fulfillment3;
	protected PORXMT060340CAInFulfillmentOf2 fulfillment4;
	protected PORXMT060340CAInFulfillmentOf2 fulfillment5;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	/**
	 * The generated class has setters for single-valued properties such as code, author and
	 * component2; this stub has none.
	 */
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public PORXMT060340CALocation getLocation() { return location; }
	/**
	 * The stub builds each JAXBElement through ObjectFactory.elem from the bare field, where the
	 * generated getter returns the stored element.
	 */
	public JAXBElement<PORXMT060340CADirectTarget> getDirectTarget() { return ObjectFactory.elem("directTarget", PORXMT060340CADirectTarget.class, directTarget); }
	public List<PORXMT060340CADefinition> getDefinition() { if (definition == null) { definition = new ArrayList<>(); } return definition; }
	public JAXBElement<PORXMT060340CAPredecessor> getPredecessor() { return ObjectFactory.elem("predecessor", PORXMT060340CAPredecessor.class, predecessor); }
	public List<PORXMT060340CAReason> getReason() { if (reason == null) { reason = new ArrayList<>(); } return reason; }
	public JAXBElement<PORXMT060340CAPrecondition> getPrecondition() { return ObjectFactory.elem("precondition", PORXMT060340CAPrecondition.class, precondition); }
	public JAXBElement<PORXMT060340CADerivedFrom> getDerivedFrom() { return ObjectFactory.elem("derivedFrom", PORXMT060340CADerivedFrom.class, derivedFrom); }
	public List<PORXMT060340CAPertinentInformation> getPertinentInformation() { if (pertinentInformation == null) { pertinentInformation = new ArrayList<>(); } return pertinentInformation; }
	public List<PORXMT060340CAComponent1> getComponent1() { if (component1 == null) { component1 = new ArrayList<>(); } return component1; }
	public PORXMT060340CAComponent2 getComponent2() { return component2; }
	public PORXMT060340CAComponent4 getComponent3() { return component3; }
	public JAXBElement<PORXMT060340CASubject8> getSubjectOf5() { return ObjectFactory.elem("subjectOf5", PORXMT060340CASubject8.class, subjectOf5); }
	public List<PORXMT060340CASubject6> getSubjectOf6() { if (subjectOf6 == null) { subjectOf6 = new ArrayList<>(); } return subjectOf6; }
	public List<COCTMT260030CASubject> getSubjectOf1() { if (subjectOf1 == null) { subjectOf1 = new ArrayList<>(); } return subjectOf1; }
	public List<PORXMT060340CASubject3> getSubjectOf3() { if (subjectOf3 == null) { subjectOf3 = new ArrayList<>(); } return subjectOf3; }
	public PORXMT060340CAComponent5 getComponentOf2() { return componentOf2; }
	public List<PORXMT060340CASubject2> getSubjectOf4() { if (subjectOf4 == null) { subjectOf4 = new ArrayList<>(); } return subjectOf4; }
	public List<PORXMT060340CAInFulfillmentOf1> getFulfillment1() { if (fulfillment1 == null) { fulfillment1 = new ArrayList<>(); } return fulfillment1; }
	public JAXBElement<PORXMT060340CAInFulfillmentOf2> getFulfillment2() { return ObjectFactory.elem("fulfillment2", PORXMT060340CAInFulfillmentOf2.class, fulfillment2); }
	public JAXBElement<PORXMT060340CAInFulfillmentOf2> getFulfillment3() { return ObjectFactory.elem("fulfillment3", PORXMT060340CAInFulfillmentOf2.class, fulfillment3); }
	public JAXBElement<PORXMT060340CAInFulfillmentOf2> getFulfillment4() { return ObjectFactory.elem("fulfillment4", PORXMT060340CAInFulfillmentOf2.class, fulfillment4); }
	public JAXBElement<PORXMT060340CAInFulfillmentOf2> getFulfillment5() { return ObjectFactory.elem("fulfillment5", PORXMT060340CAInFulfillmentOf2.class, fulfillment5); }
}
