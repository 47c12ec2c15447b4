package ca.ralvivio.util1.date;

import java.util.Locale;

/**
 * The application locale, French (Canada), used for month and day names.
 */
public final class LocaleProvider {
	private static final Locale locale = Locale.CANADA_FRENCH;

	private LocaleProvider() {
	}

	public static Locale getLocale() {
		return locale;
	}
}
