// Stand-in for org.hl7.v3.dm.SXPRTS, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SXPR_TS")
public class SXPRTS extends ANY {
	protected List<SXCMTS> comp;

	public List<SXCMTS> getComp() { if (comp == null) { comp = new ArrayList<>(); } return comp; }
}
