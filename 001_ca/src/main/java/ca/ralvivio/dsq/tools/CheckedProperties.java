/*
 * Copies a string-keyed map and makes get throw IllegalStateException for an absent key, while a
 * key mapped to null still returns null.
 */
package ca.ralvivio.dsq.tools;

import java.util.HashMap;
import java.util.Map;

public class CheckedProperties extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public CheckedProperties(Map<? extends String, ? extends Object> m) {
		super(m);
	}

	@Override
	public Object get(Object key) {
		if (!containsKey(key)) {
			throw new IllegalStateException("no value for key " + key);
		}
		return super.get(key);
	}
}
