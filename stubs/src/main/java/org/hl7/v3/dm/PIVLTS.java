// Stand-in for org.hl7.v3.dm.PIVLTS, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PIVL_TS")
public class PIVLTS extends SXCMTS {
	protected RTOINTPQ frequency;

	public RTOINTPQ getFrequency() { return frequency; }
}
