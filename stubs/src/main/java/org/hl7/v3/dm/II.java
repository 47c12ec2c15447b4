// Stand-in for org.hl7.v3.dm.II, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlAttribute;

public class II extends ANY {
	@XmlAttribute
	protected String root;
	@XmlAttribute
	protected String extension;
	@XmlAttribute
	protected String use;
	@XmlAttribute
	protected Boolean displayable;

	public String getRoot() { return root; }
	public void setRoot(String value) { root = value; }
	public String getExtension() { return extension; }
	public void setExtension(String value) { extension = value; }
	public String getUse() { return use; }
	public void setUse(String value) { use = value; }
	/**
	 * There is no getter for displayable here; xjc generates isDisplayable alongside this setter.
	 */
	public void setDisplayable(Boolean value) { displayable = value; }
}
