// Stand-in for org.hl7.v3.dm.PORXMT060190CACombinedMedicationRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class PORXMT060190CACombinedMedicationRequest {
	protected List<II> id;
	protected CV code;
	protected CS statusCode;
	protected PORXMT060340CAAuthor2 author;
	protected List<PORXMT060340CAReason> reason;
	/**
	 * Unlike the XJC-generated class, which keeps a JAXBElement in the field of each optional
	 * element read through a JAXBElement getter, this stub keeps the bare value (precondition,
	 * directTarget, subjectOf2, subjectOf1, fulfillment1 to fulfillment4).
	 */
	protected PORXMT060190CAPrecondition precondition;
	protected PORXMT060190CADirectTarget directTarget;
	protected PORXMT060190CAComponent1 component1;
	protected PORXMT060190CAComponent2 component2;
	protected List<PORXMT060340CASubject6> subjectOf3;
	protected PORXMT060190CAComponent3 componentOf2;
	protected PORXMT060190CASubject2 subjectOf2;
	protected PORXMT060190CASubject subjectOf1;
	protected PORXMT060190CAInFulfillmentOf fulfillment1;
	protected PORXMT060190CAInFulfillmentOf fulfillment2;
	protected PORXMT060190CAInFulfillmentOf fulfillment3;
	protected PORXMT060190CAInFulfillmentOf fulfillment4;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	/**
	 * The generated class has setters for single-valued properties such as code and statusCode;
	 * this stub has none.
	 */
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public List<PORXMT060340CAReason> getReason() { if (reason == null) { reason = new ArrayList<>(); } return reason; }
	/**
	 * The stub builds the JAXBElement through ObjectFactory.elem from the bare field, where the
	 * generated getter returns the stored element.
	 */
	public JAXBElement<PORXMT060190CAPrecondition> getPrecondition() { return ObjectFactory.elem("precondition", PORXMT060190CAPrecondition.class, precondition); }
	public JAXBElement<PORXMT060190CADirectTarget> getDirectTarget() { return ObjectFactory.elem("directTarget", PORXMT060190CADirectTarget.class, directTarget); }
	public PORXMT060190CAComponent1 getComponent1() { return component1; }
	public PORXMT060190CAComponent2 getComponent2() { return component2; }
	public List<PORXMT060340CASubject6> getSubjectOf3() { if (subjectOf3 == null) { subjectOf3 = new ArrayList<>(); } return subjectOf3; }
	public PORXMT060190CAComponent3 getComponentOf2() { return componentOf2; }
	public JAXBElement<PORXMT060190CASubject2> getSubjectOf2() { return ObjectFactory.elem("subjectOf2", PORXMT060190CASubject2.class, subjectOf2); }
	public JAXBElement<PORXMT060190CASubject> getSubjectOf1() { return ObjectFactory.elem("subjectOf1", PORXMT060190CASubject.class, subjectOf1); }
	public JAXBElement<PORXMT060190CAInFulfillmentOf> getFulfillment1() { return ObjectFactory.elem("fulfillment1", PORXMT060190CAInFulfillmentOf.class, fulfillment1); }
	public JAXBElement<PORXMT060190CAInFulfillmentOf> getFulfillment2() { return ObjectFactory.elem("fulfillment2", PORXMT060190CAInFulfillmentOf.class, fulfillment2); }
	public JAXBElement<PORXMT060190CAInFulfillmentOf> getFulfillment3() { return ObjectFactory.elem("fulfillment3", PORXMT060190CAInFulfillmentOf.class, fulfillment3); }
	public JAXBElement<PORXMT060190CAInFulfillmentOf> getFulfillment4() { return ObjectFactory.elem("fulfillment4", PORXMT060190CAInFulfillmentOf.class, fulfillment4); }
}
