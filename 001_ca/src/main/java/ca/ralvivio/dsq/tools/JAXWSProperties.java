/*
 * Names the property that gives the JDK's JAX-WS HTTPS transport an SSLSocketFactory.
 */
package ca.ralvivio.dsq.tools;

public class JAXWSProperties {
	public static final String SSL_SOCKET_FACTORY = "com.sun.xml.internal.ws.transport.https.client.SSLSocketFactory";
}
