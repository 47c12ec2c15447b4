// Stand-in for org.hl7.v3.dm.PORXMT060340CAMedicationDispense, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class PORXMT060340CAMedicationDispense {
	protected II id;
	protected CS statusCode;
	protected PORXMT060340CAAuthor2 performer;
	protected PORXMT060340CALocation location;
	protected List<PORXMT060340CAComponent11> component1;
	/**
	 * A bare value here, where the generated class keeps a JAXBElement in this field.
	 */
	protected PORXMT060340CAComponent13 component2;
	protected PORXMT060340CAComponent12 component3;

	public II getId() { return id; }
	public CS getStatusCode() { return statusCode; }
	public PORXMT060340CAAuthor2 getPerformer() { return performer; }
	public PORXMT060340CALocation getLocation() { return location; }
	public List<PORXMT060340CAComponent11> getComponent1() { if (component1 == null) { component1 = new ArrayList<>(); } return component1; }
	/**
	 * The stub builds this through ObjectFactory.elem, where the generated getter returns the
	 * stored element.
	 */
	public JAXBElement<PORXMT060340CAComponent13> getComponent2() { return ObjectFactory.elem("component2", PORXMT060340CAComponent13.class, component2); }
	public PORXMT060340CAComponent12 getComponent3() { return component3; }
}
