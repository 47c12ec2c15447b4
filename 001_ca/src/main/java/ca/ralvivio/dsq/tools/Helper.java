package ca.ralvivio.dsq.tools;

import ca.ralvivio.dsq.domain.ValueWithUnit;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocalDateFormat;
import ca.ralvivio.util1.JoinList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class Helper {

	/**
	 * Throwing here also blocks creating an instance through reflection.
	 */
	private Helper() {
		throw new UnsupportedOperationException();
	}

	public static boolean isNonNullAndBlank(String s) {
		return s != null && (s.isEmpty() || s.trim().isEmpty());
	}

	public static boolean isBlank(String s) {
		return s == null || s.isEmpty() || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static boolean isNonNullAndLowerOrEqualsZero(Number n) {
		// Goes through toString into BigDecimal so every Number type compares exactly. A Double
		// NaN or infinity has no BigDecimal form and throws NumberFormatException.
		return n != null && new java.math.BigDecimal(n.toString()).compareTo(BigDecimal.ZERO) <= 0;
	}

	public static boolean isNonNullAndLowerThanZero(Number n) {
		return n != null && new java.math.BigDecimal(n.toString()).compareTo(BigDecimal.ZERO) < 0;
	}

	public static boolean isNonNullAndLowerOrEqualsZero(ValueWithUnit n) {
		return n != null && n.value != null && new java.math.BigDecimal(n.value.toString()).compareTo(BigDecimal.ZERO) <= 0;
	}

	public static boolean isNonNullAndLowerThanZero(ValueWithUnit n) {
		return n != null && n.value != null && new java.math.BigDecimal(n.value.toString()).compareTo(BigDecimal.ZERO) < 0;
	}

	/**
	 * Only public no-argument methods are found, including inherited ones. Any failure, including
	 * an exception thrown by the target, comes back wrapped in a RuntimeException.
	 */
	public static Object invoke(Object o, String method) throws RuntimeException {
		if (o != null) {
			try {
				return o.getClass().getMethod(method).invoke(o);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	public static Object invokeA(Object o, String method, Object arg1) throws RuntimeException {
		if (o != null) {
			try {
				return o.getClass().getMethod(method, getArg1Class(method, arg1)).invoke(o, arg1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * Methods named add* are looked up with an Object parameter. Any other method needs a
	 * parameter of exactly arg1's runtime class, so one declared with a supertype is not found,
	 * and a null arg1 fails.
	 */
	private static Class<?> getArg1Class(String method, Object arg1) {
		if (method.startsWith("add")) {
			return Object.class;
		} else {
			return arg1.getClass();
		}
	}

	/**
	 * Path form "getA().getB().setC": dots are removed and the string is split on "()", giving
	 * getA, getB, setC. All but the last are called with no arguments and the last gets arg1. The
	 * result is always null.
	 */
	public static Object invokeA2(Object o, String methods, Object arg1) throws RuntimeException {
		if (o != null) {
			try {
				Object target = o;

				String[] methodNames = methods.replace(".", "").split("\\(\\)");
				for (int i = 0; i < methodNames.length - 1; i++) {
					target = target.getClass().getMethod(methodNames[i]).invoke(target);
				}

				target.getClass()
						.getMethod(methodNames[methodNames.length - 1],
								getArg1Class(methodNames[methodNames.length - 1], arg1))
						.invoke(target, arg1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * Walks a getter chain and stops early, returning null, as soon as any step yields null.
	 */
	public static Object invoke(Object o, String... methods) throws RuntimeException {
		if (o != null) {
			try {
				Object result = o;

				int i = 0;
				while (result != null && i < methods.length) {
					result = result.getClass().getMethod(methods[i]).invoke(result);
					i++;
				}
				return result;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	public static Object invoke2(Object o, String methods) throws RuntimeException {
		String[] methodNames = methods.replace(".", "").split("\\(\\)");
		return invoke(o, methodNames);
	}

	/**
	 * Matches on name only, with any number of parameters. This can be true where invoke with the
	 * same name still fails because invoke needs no parameters.
	 */
	public static boolean hasMethod(Object o, String method) throws RuntimeException {
		if (o != null && method != null) {
			try {
				for (Method m : o.getClass().getMethods()) {
					if (m.getName().equals(method)) {
						return true;
					}
				}
				return false;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/**
	 * Each step really calls the method to reach the next object, so any side effects of those
	 * getters run here. A null along the way gives false.
	 */
	public static boolean hasMethod(Object o, String... methods) throws RuntimeException {
		if (o != null) {
			for (String m : methods) {
				if (!hasMethod(o, m)) {
					return false;
				}
				o = invoke(o, m);
				if (o == null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * left-pad in buffer, negative number are illegal
	 *
	 * @param number
	 * @param length
	 * @param b
	 */
	public static void appendPadded(int number, int length, StringBuilder b) {
		if (b == null) {
			throw new NullPointerException("b");
		}
		if (number < 0) {
			throw new IllegalArgumentException("negative number are not supported");
		}
		// The padding is the target length minus the digit count. For example, 42 with length 5
		// gives 5 - 2 = 3 zeros, so "00042". If the number has more digits than length, the
		// padding is negative, nothing is added and the number is appended in full.
		int pad = computePadding(number, length);
		for (int i = 0; i < pad; i++) {
			b.append('0');
		}
		b.append(String.valueOf(number));
	}

	private static int computePadding(int number, int length) {
		int d;
		if ((number >= 0) && (number < 10)) {
			d = 1;
		} else if (number > 0) {
			d = fastLog10(number) + 1;
		} else {
			d = fastLog10(-number) + 1 + 1;
		}
		return length - d;
	}

	/**
	 * Counts how many times n can be divided by a growing power of ten. For 42, 42/10 is nonzero
	 * and 42/100 is zero, so the result is 1, one less than the digit count.
	 */
	private static int fastLog10(int n) {
		int i = 10;
		int j = 0;
		while ((n / i) != 0) {
			i *= 10;
			j++;
		}
		return j;
	}

	public static String truncate(String source, int maxStringLength) {
		if (source == null) {
			return null;
		}
		if (source.length() <= maxStringLength) {
			return source;
		}
		// Reached only when the source is longer than the limit, so a negative limit yields an
		// empty string.
		if (maxStringLength < 0) {
			return "";
		}
		return source.substring(0, maxStringLength);
	}

	/**
	 * format a full date time to a String yyyyMMddHHmmss.dddZ
	 * 
	 * @param timeMillis
	 * @return the formated string or null if timeMillis was null
	 */
	public static String formatFULLDATETIME(Long timeMillis) {
		return formatFULLDATETIME(timeMillis, TimeZone.getTimeZone("GMT"), true, true);
	}

	/**
	 * format a full date time to a String yyyyMMddHHmmss.dddZ
	 * 
	 * @param timeMillis
	 * @param tz         target timezone, if null GMT is used
	 * @return the formated string or null if timeMillis was null
	 */
	public static String formatFULLDATETIME(Long timeMillis, TimeZone tz) {
		return formatFULLDATETIME(timeMillis, tz, true, true);
	}

	/**
	 * format a full date time to a String yyyyMMddHHmmss.dddZ
	 * 
	 * @param timeMillis
	 * @param tz         target timezone, if null GMT is used
	 * @param includeTz
	 * @param includeMillis
	 * @return the formated string or null if timeMillis was null
	 */
	public static String formatFULLDATETIME(Long timeMillis, TimeZone tz, boolean includeTz, boolean includeMillis) {
		if (timeMillis == null) {
			return null;
		}
		if (tz == null) {
			tz = TimeZone.getTimeZone("GMT");
		}
		StringBuilder pattern = new StringBuilder(24);
		pattern.append("yyyyMMddHHmmss");
		if (includeMillis) {
			pattern.append(".SSSS");
		}
		if (includeTz) {
			pattern.append("Z");
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern.toString());
		sdf.setTimeZone(tz);
		return sdf.format(timeMillis);
	}

	/**
	 * format a date time to a String yyyyMMdd235959.dddZ
	 * 
	 * @param timeMillis
	 * @param tz         target timezone, if null GMT is used
	 * @param includeTz
	 * @param includeMillis
	 * @return the formated string or null if timeMillis was null
	 */
	public static String formatFULL_ENDTIME(Long timeMillis, TimeZone tz, boolean includeTz, boolean includeMillis) {
		if (timeMillis == null) {
			return null;
		}
		if (tz == null) {
			tz = TimeZone.getTimeZone("GMT");
		}
		StringBuilder pattern = new StringBuilder(24);
		// The trailing space in the pattern is a marker. The text is split there so the end-of-day
		// time can be inserted between the date and the optional millis and zone.
		pattern.append("yyyyMMdd ");
		if (includeMillis) {
			pattern.append(".SSSS");
		}
		if (includeTz) {
			pattern.append("Z");
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern.toString());
		sdf.setTimeZone(tz);
		// limit -1 keeps the empty suffix when neither millis nor tz are included
		String[] split = sdf.format(timeMillis).split(" ", -1);
		// Gives the date digits, then "235959", then the millis and zone suffix, which may be
		// empty. Only the calendar date comes from timeMillis; the time of day is fixed.
		return split[0] + "235959" + split[1];
	}

	/**
	 * return date in default time zone as yyyyMMdd
	 * 
	 * @param timeMillis
	 * @return the formated string or null if timeMillis was null
	 */
	public static String formatFULLDATE(Long timeMillis) {
		if (timeMillis == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Uses the JVM default zone, not GMT, so the same instant can give different dates on
		// hosts in different zones.
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(timeMillis);
	}

	/**
	 * return date in Local with format yyyyMMdd
	 * 
	 * @param date
	 * @return
	 */
	public static String formatFULLDATE(LocalDate date) {
		if (date == null) {
			return null;
		}
		return LocalDateFormat.format(date, "yyyyMMdd");
	}

	/**
	 * return a GMT time in millis
	 * 
	 * @param year
	 * @param month 1..12
	 * @param day
	 * @return
	 * @see TimeZone#getTimeZone(String)
	 * @see #getTimeLocal(int, int, int)
	 */
	public static long getTimeUtc(int year, int month, int day) {
		if (month < 1 || month > 12) {
			throw new IllegalArgumentException("month must be in [1..12]");
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Clear zeroes hours, minutes, seconds and millis, which would otherwise hold the current
		// time of day.
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		// getMaximum is the largest day any month can have, so this bound does not depend on the
		// month chosen.
		int maximumDay = c.getMaximum(Calendar.DATE);
		if (day < 1 || day > maximumDay) {
			throw new IllegalArgumentException("day must be in [1.." + maximumDay + "]");
		}
		c.set(Calendar.DATE, day);
		return c.getTimeInMillis();
	}

	/**
	 * return a time in millis in the default time zone<br>
	 * see {@link #getTimeUtc(int, int, int)} for more information.
	 * 
	 * @param year
	 * @param month 1..12
	 * @param day
	 * @return
	 * @see TimeZone#getDefault()
	 */
	public static long getTimeLocal(int year, int month, int day) {
		if (month < 1 || month > 12) {
			throw new IllegalArgumentException("month must be in [1..12]");
		}
		// Same as getTimeUtc except that midnight is taken in the JVM default zone.
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		int maximumDay = c.getMaximum(Calendar.DATE);
		if (day < 1 || day > maximumDay) {
			throw new IllegalArgumentException("day must be in [1.." + maximumDay + "]");
		}
		c.set(Calendar.DATE, day);
		return c.getTimeInMillis();
	}

	/**
	 * parse yyyyMMdd<br>
	 * see {@link #parseDatetime(String, String, TimeZone)} for more information.<br>
	 * time zone is {@link TimeZone#getDefault()}
	 * 
	 * @param source
	 * @return the parsed epoch in millis or null if souce was null
	 */
	public static Long parseFULLDATE(String source) {
		return Helper.parseDatetime("yyyyMMdd", source, TimeZone.getDefault());
	}

	/**
	 * parse yyyyMMdd to LocalDate
	 * 
	 * @param source
	 * @return
	 */
	public static LocalDate parseLocalDateFULLDATE(String source) {
		Long time = Helper.parseDatetime("yyyyMMdd", source, TimeZone.getTimeZone("UTC"));
		if (time == null) {
			return null;
		}
		return LocalDate.fromTimeInMillisUTC(time);
	}

	/**
	 * parse a string in GMT time zone
	 * 
	 * @param source
	 * @return
	 */
	public static Long parseFULLDATETIME(String source) {
		return Helper.parseDatetime("yyyyMMddHHmmss", source, TimeZone.getTimeZone("GMT"));
	}

	/**
	 * parse yyyyMMddHHmmss in specified timeZone
	 * 
	 * @param source
	 * @param timeZone
	 * @return
	 */
	public static Long parseFULLDATETIME(String source, TimeZone timeZone) {
		return Helper.parseDatetime("yyyyMMddHHmmss", source, timeZone);
	}

	/**
	 * return instance of {@link Calendar} set to specified timeZone, yyyyMMddHHmmss
	 * parsed in timeZone
	 * 
	 * @param source
	 * @param timeZone can't be null
	 * @return
	 */
	public static Calendar parseCalendarFULLDATETIME(String source, TimeZone timeZone) {
		Long datetime = Helper.parseDatetime("yyyyMMddHHmmss", source, timeZone);
		if (datetime == null) {
			return null;
		}
		Calendar c = Calendar.getInstance(timeZone);
		c.setTime(new Date(datetime));
		return c;
	}

	/**
	 * parse a string in LOCAL time zone (non strict)
	 * 
	 * @param source
	 * @return the parsed epoch in millis or null if souce was null
	 */
	public static Long parseDATETIME_NONSTRICT(String source) {
		return parseDATETIME_NONSTRICT(source, TimeZone.getDefault());
	}

	/**
	 * parse a string in specified time zone (can be local) (non strict)
	 * 
	 * @param source
	 * @param timeZone can't be null
	 * @return the parsed epoch in millis or null if souce was null
	 */
	public static Long parseDATETIME_NONSTRICT(String source, TimeZone timeZone) {
		if (timeZone == null) {
			throw new NullPointerException("timeZone");
		}
		if (source == null) {
			return null;
		}
		// The pattern is chosen by length alone. Fourteen or more characters is read as date and
		// time, eight or more as a date, six or more as year and month, and four or more as a
		// year. A string shorter than four characters, including an empty one, throws rather than
		// returning null.
		if (source.length() >= "yyyyMMddHHmmss".length()) {
			return parseDatetime("yyyyMMddHHmmss", source, timeZone);
		} else if (source.length() >= "yyyyMMdd".length()) {
			return parseDatetime("yyyyMMdd", source, timeZone);
		} else if (source.length() >= "yyyyMM".length()) {
			return parseDatetime("yyyyMM", source, timeZone);
		} else if (source.length() >= "yyyy".length()) {
			return parseDatetime("yyyy", source, timeZone);
		} else {
			throw new IllegalArgumentException("unable to parse " + source);
		}
	}

	/**
	 * parse a date by using {@link SimpleDateFormat} and specified format and
	 * timezone<br>
	 * 
	 * @param format   a SDF pattern
	 * @param source   the string to be parsed<br>
	 *                 null source return null<br>
	 *                 {@link #isBlank(String)} string return null<br>
	 *                 <code>format</code> doens't contains HHmmss then strings
	 *                 ending with 000000 are trimed<br>
	 * @param timeZone can't be null
	 * @return the parsed epoch in millis or null if souce was null
	 */
	public static Long parseDatetime(String format, String source, TimeZone timeZone) {
		if (format == null) {
			throw new NullPointerException("format");
		}
		if (timeZone == null) {
			throw new NullPointerException("timeZone");
		}
		if (isBlank(source)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(timeZone);
		Date date;
		try {
			// With no fixed-width field after it, the last numeric field would take the trailing
			// zeros as part of its value. Every occurrence of "000000" is removed, not only the
			// final one.
			if (!format.contains("HHmmss") && source.endsWith("000000")) {
				// trim yyyyMMdd000000 to yyyyMMdd
				date = sdf.parse(source.replace("000000", ""));
			} else {
				date = sdf.parse(source);
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		return date.getTime();
	}

	/**
	 * parse and return a number<br>
	 * supporters are null, {@link String} with decimal comma , and {@link Number}<br>
	 * 
	 * @param source
	 * @return the parsed number
	 */
	public static Number parse(Object source) {
		if (source == null) {
			return null;
		}
		if (source instanceof Number) {
			return (Number) source;
		} else if (source instanceof String) {
			try {
				DecimalFormat f = new DecimalFormat();
				DecimalFormatSymbols fs = DecimalFormatSymbols.getInstance();
				// A comma is turned into a dot first, so both "1,5" and "1.5" give 1.5. The parse
				// reads from the start and stops at the first character it cannot use.
				fs.setDecimalSeparator('.');
				f.setDecimalFormatSymbols(fs);
				String s = (String) source;
				s = s.replace(',', '.');
				return f.parse(s);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new IllegalArgumentException("unable to parse " + source);
		}
	}

	/**
	 * wrap a string by using "\n" after each {@code c}<br>
	 * example <code>"ABCD".wrap('B')</code> return "AB\nCD"
	 * 
	 * @param source
	 * @param c
	 * @return the wrapped string
	 */
	public static String wrap(String source, char c) {
		// The last character is never checked, so a trailing c gets no newline. For example,
		// "ABCB" with 'B' gives "AB\nCB". An inserted newline is skipped on the next step unless c
		// itself is a newline.
		StringBuilder b = new StringBuilder(source);
		for (int i = 0; i < (b.length() - 1); i++) {
			char d = b.charAt(i);
			if (c == d) {
				b.insert(i + 1, "\n");
			}
		}
		return b.toString();
	}

	/**
	 * pad a string to the left by using (paddingChar) as padding character
	 * 
	 * @param source
	 * @param newStringLength
	 * @param paddingChar
	 * @return the padded string
	 */
	public static String padLeft(String source, int newStringLength, char paddingChar) {
		if (source == null) {
			throw new IllegalArgumentException("source cant be null");
		}
		int length = source.length();
		if (length >= newStringLength) {
			return source;
		}
		StringBuilder builder = new StringBuilder(newStringLength);
		builder.append(source);
		char[] padding = new char[newStringLength - length];
		Arrays.fill(padding, paddingChar);
		builder.insert(0, padding);
		return builder.toString();
	}

	/**
	 * Similar to {@link String#join(CharSequence, Iterable)} but support empty
	 * string<br>
	 * uses {@link Object#toString()} of each item
	 * 
	 * @param col
	 * @param sep
	 * @return the joined string
	 */
	public static String join(Collection<?> col, String sep) {
		if (sep == null) {
			throw new NullPointerException("sep");
		}
		// A null collection gives "null" and an empty one gives "[]", never an empty string.
		if (col == null) {
			return "null";
		}
		if (col.isEmpty()) {
			return "[]";
		}
		StringBuilder b = new StringBuilder(col.size() * sep.length());
		Iterator<?> iterator = col.iterator();
		while (iterator.hasNext()) {
			b.append(iterator.next());
			if (iterator.hasNext()) {
				b.append(sep);
			}
		}
		return b.toString();
	}

	/**
	 * check if a string contains only digits
	 * 
	 * @param s
	 * @return {@code true} if contains only digits
	 */
	public static boolean isNumeric(String s) {
		// Only ASCII 0 to 9 count, so signs, decimal points and spaces make this false.
		if ((s == null) || (s.length() == 0) || (s.trim().length() == 0)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!isNumeric(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static boolean isNumeric(char c) {
		return (c >= '0') && (c <= '9');
	}

	/**
	 * consume the InputStream and close
	 * 
	 * @param is      the reader to be readed and closed
	 * @param charset the wanted charset
	 * @return the string from the input stream
	 * @throws IOException
	 */
	public static String readAndClose(InputStream is, Charset charset) throws IOException {
		try {
			java.io.InputStreamReader input = new java.io.InputStreamReader(is, charset);
			final int CHARS_PER_PAGE = 5000;
			char[] buffer = new char[CHARS_PER_PAGE];
			StringBuilder output = new StringBuilder(CHARS_PER_PAGE);
			for (int read = input.read(buffer, 0, buffer.length); read != -1; read = input.read(buffer, 0,
					buffer.length)) {
				output.append(buffer, 0, read);
			}
			return output.toString();
		} finally {
			// The stream is closed even when reading fails. Text is read in chunks of 5000
			// characters.
			is.close();
		}
	}

	/**
	 * consume the reader and close
	 * 
	 * @param reader the reader to be readed and closed
	 * @return the string from the reader
	 * @throws IOException
	 */
	public static String readAndClose(Reader reader) throws IOException {
		try {
			final int CHARS_PER_PAGE = 5000;
			char[] buffer = new char[CHARS_PER_PAGE];
			StringBuilder output = new StringBuilder(CHARS_PER_PAGE);
			for (int read = reader.read(buffer, 0, buffer.length); read != -1; read = reader.read(buffer, 0,
					buffer.length)) {
				output.append(buffer, 0, read);
			}
			return output.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * pad str at the end with padChar to reach size
	 * 
	 * @param str
	 * @param size
	 * @param padChar
	 * @return the padded string
	 */
	public static String rightPad(String str, int size, char padChar) {
		// Unlike padLeft, a null string here returns null instead of throwing.
		if (str == null) {
			return null;
		}
		int pads = size - str.length();
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		return str.concat(padding(pads, padChar));
	}

	/**
	 * Returns padding using the specified character repeated to a given length.
	 *
	 * @param repeat  number of times to repeat padChar
	 * @param padChar character to repeat
	 * @return String with repeated character
	 * @throws IndexOutOfBoundsException if repeat &lt; 0
	 */
	private static String padding(int repeat, char padChar) throws IndexOutOfBoundsException {
		if (repeat < 0) {
			throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + repeat);
		}
		final char[] buf = new char[repeat];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = padChar;
		}
		return new String(buf);
	}

	public static String getContent(List<Serializable> content) {
		if (content == null) {
			return null;
		}
		if (content.isEmpty()) {
			return "";
		}
		// JoinList drops blank items. A null element becomes the text "null" through
		// String.valueOf, so it is kept.
		JoinList list = new JoinList(" ", content.size());
		for (Serializable c : content) {
			list.add(String.valueOf(c));
		}
		return list.toString();
	}
}
