package ca.ralvivio.util1.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats and parses a LocalDate with a SimpleDateFormat pattern in the LocaleProvider locale. The
 * work is done in UTC on the date's own year, month and day, so the time zone never shifts it.
 */
public final class LocalDateFormat {
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private LocalDateFormat() {
	}

	public static String format(LocalDate date, String pattern) {
		Calendar c = Calendar.getInstance(UTC, LocaleProvider.getLocale());
		c.clear();
		c.set(date.getYear(), date.getMonth() - 1, date.getDay());
		return newFormat(pattern).format(c.getTime());
	}

	/**
	 * Strict: throws ParseException unless the whole text matches the pattern with a real date.
	 */
	public static LocalDate parse(String s, String pattern) throws ParseException {
		ParsePosition position = new ParsePosition(0);
		Date d = newFormat(pattern).parse(s, position);
		if (d == null || position.getIndex() != s.length()) {
			throw new ParseException("Unparseable date: \"" + s + "\" (" + pattern + ")", position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
		}
		return LocalDate.fromTimeInMillisUTC(d.getTime());
	}

	private static SimpleDateFormat newFormat(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, LocaleProvider.getLocale());
		sdf.setTimeZone(UTC);
		sdf.setLenient(false);
		return sdf;
	}
}
