// Stand-in for org.hl7.v3.dm.AD, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;

public class AD extends ANY {
	/**
	 * Only four address parts are mapped here, while the HL7 AD type also defines others, such as
	 * street address lines.
	 */
	@XmlElementRefs({
		@XmlElementRef(name = "city", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false),
		@XmlElementRef(name = "state", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false),
		@XmlElementRef(name = "postalCode", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false),
		@XmlElementRef(name = "country", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false)})
	@XmlMixed
	protected List<Serializable> content;
	@XmlAttribute
	protected List<PostalAddressUse> use;

	public List<Serializable> getContent() { if (content == null) { content = new ArrayList<>(); } return content; }
	public List<PostalAddressUse> getUse() { if (use == null) { use = new ArrayList<>(); } return use; }
}
