/*
 * Pairs an actor name and the text to sign with its base-64 PKCS#7 signature. sign fills in the
 * signature through the shared Pkcs7SignatureFactory instance and returns this, so calls can be
 * chained.
 */
package ca.ralvivio.dsq.signature;

public class Pkcs7Signature implements Signature {
	private static final long serialVersionUID = 1L;
	private String actor;
	private String data;
	private String signature;

	public Pkcs7Signature(String actor, String data) {
		this.actor = actor;
		this.data = data;
	}
	
	public Pkcs7Signature(String actor, String data, String signature) {
		this.actor = actor;
		this.data = data;
		this.signature = signature;
	}

	public Pkcs7Signature sign(String alias, String password, boolean forceResetCache) throws Exception {
		// data is turned into bytes with the platform default charset.
		this.signature = Pkcs7SignatureFactory.getInstance().sign(alias, password, data.getBytes(), forceResetCache);
		return this;
	}

	public String getActor() {
		return actor;
	}

	public String getData() {
		return data;
	}

	public String getSignature() {
		return signature;
	}

	
}
