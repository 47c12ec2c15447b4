// Stand-in for org.hl7.v3.dm.PORXMT060340CASupplyRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getters here; the class that xjc generates also has setters for its single-valued fields.
 */
public class PORXMT060340CASupplyRequest {
	protected CS statusCode;
	protected IVLTS effectiveTime;
	protected PORXMT060340CAActEvent destination;
	protected PORXMT060340CALocation4 location;
	protected List<PORXMT060340CAComponent3> component;

	public CS getStatusCode() { return statusCode; }
	public IVLTS getEffectiveTime() { return effectiveTime; }
	public PORXMT060340CAActEvent getDestination() { return destination; }
	public PORXMT060340CALocation4 getLocation() { return location; }
	public List<PORXMT060340CAComponent3> getComponent() { if (component == null) { component = new ArrayList<>(); } return component; }
}
