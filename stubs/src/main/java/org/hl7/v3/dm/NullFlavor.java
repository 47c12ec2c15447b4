// Stand-in for org.hl7.v3.dm.NullFlavor, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum NullFlavor { NI, OTH, NINF, PINF, UNK, ASKU, NAV, NASK, QS, TRC, MSK, NA, NP }
