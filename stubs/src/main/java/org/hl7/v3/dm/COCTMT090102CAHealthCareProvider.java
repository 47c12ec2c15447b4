// Stand-in for org.hl7.v3.dm.COCTMT090102CAHealthCareProvider, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT090102CAHealthCareProvider {
	protected II id;

	public II getId() { return id; }
	public void setId(II value) { id = value; }
}
