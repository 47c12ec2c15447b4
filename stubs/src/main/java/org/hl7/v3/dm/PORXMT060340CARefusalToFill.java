// Stand-in for org.hl7.v3.dm.PORXMT060340CARefusalToFill, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getters here; the class that xjc generates also has setters for its single-valued fields.
 */
public class PORXMT060340CARefusalToFill {
	protected TS effectiveTime;
	protected PORXMT060340CAAuthor2 author;
	protected PORXMT060340CALocation location;
	protected List<PORXMT060340CAReason2> reason;

	public TS getEffectiveTime() { return effectiveTime; }
	public PORXMT060340CAAuthor2 getAuthor() { return author; }
	public PORXMT060340CALocation getLocation() { return location; }
	public List<PORXMT060340CAReason2> getReason() { if (reason == null) { reason = new ArrayList<>(); } return reason; }
}
