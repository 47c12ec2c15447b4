// Stand-in for org.hl7.v3.dm.SXCMTS, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SXCM_TS")
@XmlSeeAlso({IVLTS.class, PIVLTS.class})
public class SXCMTS extends TS {
}
