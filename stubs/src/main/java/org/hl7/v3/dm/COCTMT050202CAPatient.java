// Stand-in for org.hl7.v3.dm.COCTMT050202CAPatient, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class COCTMT050202CAPatient {
	protected List<II> id;
	protected COCTMT050202CAPerson patientPerson;

	public List<II> getId() { if (id == null) { id = new ArrayList<>(); } return id; }
	public void setPatientPerson(COCTMT050202CAPerson value) { patientPerson = value; }
}
