// Stand-in for org.hl7.v3.dm.COCTMT270010CADosageLine, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;

/**
 * getTrigger and getComponent wrap plain fields anew on each call; the xjc class stores the
 * JAXBElement itself and adds setters.
 */
public class COCTMT270010CADosageLine {
	protected ST text;
	protected SXPRTS effectiveTime;
	protected IVLPQ doseQuantity;
	protected IVLPQ rateQuantity;
	protected COCTMT270010CATrigger trigger;
	protected COCTMT270010CAComponent18 component;

	public ST getText() { return text; }
	public SXPRTS getEffectiveTime() { return effectiveTime; }
	public IVLPQ getDoseQuantity() { return doseQuantity; }
	public IVLPQ getRateQuantity() { return rateQuantity; }
	public JAXBElement<COCTMT270010CATrigger> getTrigger() { return ObjectFactory.elem("trigger", COCTMT270010CATrigger.class, trigger); }
	public JAXBElement<COCTMT270010CAComponent18> getComponent() { return ObjectFactory.elem("component", COCTMT270010CAComponent18.class, component); }
}
