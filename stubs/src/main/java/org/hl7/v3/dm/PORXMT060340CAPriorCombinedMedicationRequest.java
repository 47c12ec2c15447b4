// Stand-in for org.hl7.v3.dm.PORXMT060340CAPriorCombinedMedicationRequest, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class PORXMT060340CAPriorCombinedMedicationRequest {
	protected List<II> id;
	protected CV code;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	public CV getCode() { return code; }
}
