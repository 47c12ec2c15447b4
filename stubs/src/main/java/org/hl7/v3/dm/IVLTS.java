// Stand-in for org.hl7.v3.dm.IVLTS, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IVL_TS")
public class IVLTS extends SXCMTS {
	protected TS low;
	protected TS center;
	protected PQ width;
	protected TS high;

	public List<JAXBElement<?>> getRest() { return rest(new String[] {"low", "center", "width", "high"}, low, center, width, high); }
}
