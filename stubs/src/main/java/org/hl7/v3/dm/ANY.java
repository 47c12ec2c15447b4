// Stand-in for org.hl7.v3.dm.ANY, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;
import java.util.List;

@XmlTransient
public abstract class ANY {
	@XmlAttribute
	protected NullFlavor nullFlavor;

	public NullFlavor getNullFlavor() { return nullFlavor; }
	public void setNullFlavor(NullFlavor value) { nullFlavor = value; }

	/** The interval parts present, as named elements (the generated getRest list). */
	static List<JAXBElement<?>> rest(String[] names, ANY... parts) {
		List<JAXBElement<?>> rest = new ArrayList<>();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				rest.add(ObjectFactory.elem(names[i], (Class<ANY>) parts[i].getClass(), parts[i]));
			}
		}
		return rest;
	}
}
