/*
 * Serializable marker type implemented by XmlSignature and its subclasses.
 */
package ca.ralvivio.dsq.signature;

import java.io.Serializable;

public interface Signature extends Serializable {

}
