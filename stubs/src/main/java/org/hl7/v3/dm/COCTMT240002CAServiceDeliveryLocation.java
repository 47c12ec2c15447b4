// Stand-in for org.hl7.v3.dm.COCTMT240002CAServiceDeliveryLocation, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XJC-generated classes, this stub has no setters for code and addr.
 */
public class COCTMT240002CAServiceDeliveryLocation {
	protected II id;
	protected CV code;
	protected AD addr;
	protected List<TEL> telecom;
	protected COCTMT240002CAPlace location;

	public II getId() { return id; }
	public void setId(II value) { id = value; }
	public CV getCode() { return code; }
	public AD getAddr() { return addr; }
	public List<TEL> getTelecom() { if (telecom == null) { telecom = new ArrayList<>(); } return telecom; }
	public COCTMT240002CAPlace getLocation() { return location; }
	public void setLocation(COCTMT240002CAPlace value) { location = value; }
}
