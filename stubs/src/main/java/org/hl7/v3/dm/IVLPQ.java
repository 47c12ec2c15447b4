// Stand-in for org.hl7.v3.dm.IVLPQ, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.List;

import javax.xml.bind.JAXBElement;

public class IVLPQ extends ANY {
	protected PQ low;
	protected PQ center;
	protected PQ width;
	protected PQ high;

	public List<JAXBElement<?>> getRest() { return rest(new String[] {"low", "center", "width", "high"}, low, center, width, high); }
}
