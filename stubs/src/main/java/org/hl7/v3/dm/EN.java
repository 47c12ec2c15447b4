// Stand-in for org.hl7.v3.dm.EN, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;

public class EN extends ANY {
	@XmlElementRefs({
		@XmlElementRef(name = "given", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false),
		@XmlElementRef(name = "family", namespace = ObjectFactory.NS, type = JAXBElement.class, required = false)})
	@XmlMixed
	protected List<Serializable> content;
	@XmlAttribute
	protected List<String> use;

	public List<Serializable> getContent() { if (content == null) { content = new ArrayList<>(); } return content; }
	public List<String> getUse() { if (use == null) { use = new ArrayList<>(); } return use; }
}
