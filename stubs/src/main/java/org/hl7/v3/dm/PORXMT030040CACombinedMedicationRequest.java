// Stand-in for org.hl7.v3.dm.PORXMT030040CACombinedMedicationRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

/**
 * Getters only; xjc also generates a setter for each single-valued field.
 */
public class PORXMT030040CACombinedMedicationRequest {
	protected List<II> id;
	protected CV code;
	protected CS statusCode;
	protected PORXMT060340CAAuthor2 author;
	protected List<PORXMT060340CAReason> reason;
	protected PORXMT030040CAPrecondition precondition;
	protected PORXMT030040CADirectTarget directTarget;
	protected PORXMT030040CAComponent1 component1;
	protected PORXMT030040CAComponent2 component2;
	protected List<PORXMT060340CASubject6> subjectOf3;
	protected PORXMT030040CAComponent3 componentOf2;
	protected PORXMT030040CASubject2 subjectOf2;
	protected PORXMT030040CASubject subjectOf1;
	protected PORXMT030040CAInFulfillmentOf fulfillment1;
	protected PORXMT030040CAInFulfillmentOf fulfillment2;
	protected PORXMT030040CAInFulfillmentOf fulfillment3;
	protected PORXMT030040CAInFulfillmentOf fulfillment4;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public List<PORXMT060340CAReason> getReason() { if (reason == null) { reason = new ArrayList<>(); } return reason; }
	/**
	 * Like the other JAXBElement getters here, this builds a fresh element from a plain field on
	 * each call. Two non-null calls therefore give distinct objects, and nil cannot be expressed;
	 * xjc stores the JAXBElement itself.
	 */
	public JAXBElement<PORXMT030040CAPrecondition> getPrecondition() { return ObjectFactory.elem("precondition", PORXMT030040CAPrecondition.class, precondition); }
	public JAXBElement<PORXMT030040CADirectTarget> getDirectTarget() { return ObjectFactory.elem("directTarget", PORXMT030040CADirectTarget.class, directTarget); }
	public PORXMT030040CAComponent1 getComponent1() { return component1; }
	public PORXMT030040CAComponent2 getComponent2() { return component2; }
	public List<PORXMT060340CASubject6> getSubjectOf3() { if (subjectOf3 == null) { subjectOf3 = new ArrayList<>(); } return subjectOf3; }
	public PORXMT030040CAComponent3 getComponentOf2() { return componentOf2; }
	public JAXBElement<PORXMT030040CASubject2> getSubjectOf2() { return ObjectFactory.elem("subjectOf2", PORXMT030040CASubject2.class, subjectOf2); }
	public JAXBElement<PORXMT030040CASubject> getSubjectOf1() { return ObjectFactory.elem("subjectOf1", PORXMT030040CASubject.class, subjectOf1); }
	public JAXBElement<PORXMT030040CAInFulfillmentOf> getFulfillment1() { return ObjectFactory.elem("fulfillment1", PORXMT030040CAInFulfillmentOf.class, fulfillment1); }
	public JAXBElement<PORXMT030040CAInFulfillmentOf> getFulfillment2() { return ObjectFactory.elem("fulfillment2", PORXMT030040CAInFulfillmentOf.class, fulfillment2); }
	public JAXBElement<PORXMT030040CAInFulfillmentOf> getFulfillment3() { return ObjectFactory.elem("fulfillment3", PORXMT030040CAInFulfillmentOf.class, fulfillment3); }
	public JAXBElement<PORXMT030040CAInFulfillmentOf> getFulfillment4() { return ObjectFactory.elem("fulfillment4", PORXMT030040CAInFulfillmentOf.class, fulfillment4); }
}
