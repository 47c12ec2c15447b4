package ca.ralvivio.util1.date;

import java.util.TimeZone;

/**
 * The application time zone: the JVM default zone, the one the rest of the program parses with.
 */
public final class TimeZoneProvider {
	private static final TimeZone timeZone = TimeZone.getDefault();

	private TimeZoneProvider() {
	}

	/**
	 * A copy the caller may change.
	 */
	public static TimeZone getTimeZone() {
		return (TimeZone) timeZone.clone();
	}

	/**
	 * The shared instance, for read-only use.
	 */
	public static TimeZone getTimeZoneNoCopy() {
		return timeZone;
	}
}
