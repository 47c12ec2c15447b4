// Stand-in for org.hl7.v3.dm.COCTMT090102CAAssignedEntity, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class COCTMT090102CAAssignedEntity {
	protected List<II> id;
	protected COCTMT090102CAPerson assignedPerson;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	public COCTMT090102CAPerson getAssignedPerson() { return assignedPerson; }
	public void setAssignedPerson(COCTMT090102CAPerson value) { assignedPerson = value; }
}
