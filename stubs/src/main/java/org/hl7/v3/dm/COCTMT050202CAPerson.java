// Stand-in for org.hl7.v3.dm.COCTMT050202CAPerson, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT050202CAPerson {
	protected PN name;
	protected CV administrativeGenderCode;
	protected TS birthTime;

	public void setName(PN value) { name = value; }
	public void setAdministrativeGenderCode(CV value) { administrativeGenderCode = value; }
	public void setBirthTime(TS value) { birthTime = value; }
}
