/*
 * Returns texts by key from one ResourceBundle, loaded once when the class initialises.
 */
package ca.ralvivio.util1;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of this library, read from the bundle ca/ralvivio/util1/messages.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "ca.ralvivio.util1.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key between exclamation marks, e.g. "title" gives "!title!",
			// instead of an exception.
			return '!' + key + '!';
		}
	}
}
