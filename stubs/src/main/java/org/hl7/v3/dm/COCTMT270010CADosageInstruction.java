// Stand-in for org.hl7.v3.dm.COCTMT270010CADosageInstruction, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;

/**
 * Getters only; getConsumable and getComponent1 build a new JAXBElement per call from a plain
 * field, whereas the xjc class keeps the JAXBElement itself and also has setters.
 */
public class COCTMT270010CADosageInstruction {
	protected CV code;
	protected ST text;
	protected IVLTS effectiveTime;
	protected List<CV> approachSiteCode;
	protected CV routeCode;
	protected List<RTOPQPQ> maxDoseQuantity;
	protected CV administrationUnitCode;
	protected COCTMT270010CAConsumable1 consumable;
	protected COCTMT270010CAComponent component1;
	protected List<COCTMT270010CAComponent17> component2;

	public CV getCode() { return code; }
	public ST getText() { return text; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public List<CV> getApproachSiteCode() { if (approachSiteCode == null) { approachSiteCode = new ArrayList<>(); } return approachSiteCode; }
	public CV getRouteCode() { return routeCode; }
	public List<RTOPQPQ> getMaxDoseQuantity() { if (maxDoseQuantity == null) { maxDoseQuantity = new ArrayList<>(); } return maxDoseQuantity; }
	public CV getAdministrationUnitCode() { return administrationUnitCode; }
	public JAXBElement<COCTMT270010CAConsumable1> getConsumable() { return ObjectFactory.elem("consumable", COCTMT270010CAConsumable1.class, consumable); }
	public JAXBElement<COCTMT270010CAComponent> getComponent1() { return ObjectFactory.elem("component1", COCTMT270010CAComponent.class, component1); }
	public List<COCTMT270010CAComponent17> getComponent2() { if (component2 == null) { component2 = new ArrayList<>(); } return component2; }
}
