// Stand-in for org.hl7.v3.dm.BinaryDataEncoding, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BinaryDataEncoding { B64, TXT }
