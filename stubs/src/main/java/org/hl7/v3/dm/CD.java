// Stand-in for org.hl7.v3.dm.CD, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Unlike XJC-generated classes, this stub has no setters for displayName and originalText.
 */
public class CD extends ANY {
	@XmlAttribute
	protected String code;
	@XmlAttribute
	protected String codeSystem;
	@XmlAttribute
	protected String displayName;
	protected ED originalText;
	protected List<CD> translation;

	public String getCode() { return code; }
	public void setCode(String value) { code = value; }
	public String getCodeSystem() { return codeSystem; }
	public void setCodeSystem(String value) { codeSystem = value; }
	public String getDisplayName() { return displayName; }
	public ED getOriginalText() { return originalText; }
	public List<CD> getTranslation() { if (translation == null) { translation = new ArrayList<>(); } return translation; }
}
