/*
 * Provides static string helpers for accent folding, ASCII normalisation, padding, joining,
 * splitting, word-boundary abbreviation, random character sequences and reading a file into a
 * string. Many methods only forward to Apache Commons Lang, while the rest work directly on
 * strings, char arrays and StringBuilders. Accent folding has three separate mechanisms with
 * different coverage: the per-letter regex patterns, the parallel UNICODE/PLAIN_ASCII strings and
 * the accentsToNormal table. Their only shared state is the static tables, which are built in
 * static initializers before any method runs, and one Random used by the sequence helpers.
 */
package ca.ralvivio.util1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public final class StringUtils {

	/**
	 * Throws so that the class cannot be instantiated, even through reflection.
	 */
	private StringUtils() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Shared by scramble and random, so every call draws from the same seeded sequence.
	 */
	private static final Random random = new Random();

	/**
	 * Parallel to UNICODE: the character at position i of UNICODE maps to the character at
	 * position i here, so both strings must keep the same length (62) and order.
	 */
	static private final String PLAIN_ASCII = "AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaEeIiOoUuYyAaEeIiOoUuYyAaCc";

	static private final String UNICODE = "ÀàÈèÌìÒòÙùÁáÉéÍíÓóÚúÝýÂâÊêÎîÔôÛûŶŷÂâÊêÎîÔôÛûŶŷÄäËëÏïÖöÜüŸÿÅåÇç";

	/**
	 * Membership set for isAccentUpper; it is searched with Arrays.binarySearch.
	 */
	private static final char[] accentsUpper = new char[15];
	static {
		accentsUpper[0] = '\u00C0';
		accentsUpper[1] = '\u00C2';
		accentsUpper[2] = '\u00C4';
		accentsUpper[3] = '\u00C9';
		accentsUpper[4] = '\u00C8';
		accentsUpper[5] = '\u00CA';
		accentsUpper[6] = '\u00CB';
		accentsUpper[7] = '\u00CE';
		accentsUpper[8] = '\u00CF';
		accentsUpper[9] = '\u00D4';
		accentsUpper[10] = '\u00D6';
		accentsUpper[11] = '\u00C7';
		accentsUpper[12] = '\u00D9';
		accentsUpper[13] = '\u00DC';
		accentsUpper[14] = '\u00DB';
		// binarySearch gives correct answers only on a sorted array, so the sort must stay after
		// the entries are filled in.
		Arrays.sort(accentsUpper);
	}

	private static final char[] accentsLower = new char[15];
	static {
		accentsLower[0] = '\u00E0';
		accentsLower[1] = '\u00E2';
		accentsLower[2] = '\u00E4';
		accentsLower[3] = '\u00E9';
		accentsLower[4] = '\u00E8';
		accentsLower[5] = '\u00EA';
		accentsLower[6] = '\u00EB';
		accentsLower[7] = '\u00EE';
		accentsLower[8] = '\u00EF';
		accentsLower[9] = '\u00F4';
		accentsLower[10] = '\u00F6';
		accentsLower[11] = '\u00E7';
		accentsLower[12] = '\u00F9';
		accentsLower[13] = '\u00FC';
		accentsLower[14] = '\u00FB';
		Arrays.sort(accentsLower);
	}

	private static final char[][] accentsToNormal = new char[30][2];
	static {
		accentsToNormal[0][0] = '\u00E0';
		accentsToNormal[0][1] = 'a';
		accentsToNormal[1][0] = '\u00C0';
		accentsToNormal[1][1] = 'A';
		accentsToNormal[2][0] = '\u00E2';
		accentsToNormal[2][1] = 'a';
		accentsToNormal[3][0] = '\u00C2';
		accentsToNormal[3][1] = 'A';
		accentsToNormal[4][0] = '\u00E4';
		accentsToNormal[4][1] = 'a';
		accentsToNormal[5][0] = '\u00C4';
		accentsToNormal[5][1] = 'A';

		accentsToNormal[6][0] = '\u00E9';
		accentsToNormal[6][1] = 'e';
		accentsToNormal[7][0] = '\u00C9';
		accentsToNormal[7][1] = 'E';
		accentsToNormal[8][0] = '\u00E8';
		accentsToNormal[8][1] = 'e';
		accentsToNormal[9][0] = '\u00C8';
		accentsToNormal[9][1] = 'E';
		accentsToNormal[10][0] = '\u00EA';
		accentsToNormal[10][1] = 'e';
		accentsToNormal[11][0] = '\u00CA';
		accentsToNormal[11][1] = 'E';
		accentsToNormal[12][0] = '\u00EB';
		accentsToNormal[12][1] = 'e';
		accentsToNormal[13][0] = '\u00CB';
		accentsToNormal[13][1] = 'E';

		accentsToNormal[14][0] = '\u00EE';
		accentsToNormal[14][1] = 'i';
		accentsToNormal[15][0] = '\u00CE';
		accentsToNormal[15][1] = 'I';
		accentsToNormal[16][0] = '\u00EF';
		accentsToNormal[16][1] = 'i';
		accentsToNormal[17][0] = '\u00CF';
		accentsToNormal[17][1] = 'I';

		accentsToNormal[18][0] = '\u00F4';
		accentsToNormal[18][1] = 'o';
		accentsToNormal[19][0] = '\u00D4';
		accentsToNormal[19][1] = 'O';
		accentsToNormal[20][0] = '\u00F6';
		accentsToNormal[20][1] = 'o';
		accentsToNormal[21][0] = '\u00D6';
		accentsToNormal[21][1] = 'O';

		accentsToNormal[22][0] = '\u00E7';
		accentsToNormal[22][1] = 'c';
		accentsToNormal[23][0] = '\u00C7';
		accentsToNormal[23][1] = 'C';

		accentsToNormal[24][0] = '\u00F9';
		accentsToNormal[24][1] = 'u';
		accentsToNormal[25][0] = '\u00D9';
		accentsToNormal[25][1] = 'U';
		accentsToNormal[26][0] = '\u00FC';
		accentsToNormal[26][1] = 'u';
		accentsToNormal[27][0] = '\u00DC';
		accentsToNormal[27][1] = 'U';
		accentsToNormal[28][0] = '\u00FB';
		accentsToNormal[28][1] = 'u';
		accentsToNormal[29][0] = '\u00DB';
		accentsToNormal[29][1] = 'U';
	}

	/**
	 * Regex classes used only by removeAccent. Each class folds into one plain letter, and their
	 * coverage differs from UNICODE (for example Á is only in UNICODE).
	 */
	private static java.util.regex.Pattern aPattern = java.util.regex.Pattern.compile("[ÀÂÄ]");
	private static java.util.regex.Pattern ePattern = java.util.regex.Pattern.compile("[ÉÈÊË]");
	private static java.util.regex.Pattern iPattern = java.util.regex.Pattern.compile("[ÎÏ]");
	private static java.util.regex.Pattern oPattern = java.util.regex.Pattern.compile("[ÔÖ]");
	private static java.util.regex.Pattern uPattern = java.util.regex.Pattern.compile("[ÙÛÜ]");
	private static java.util.regex.Pattern cPattern = java.util.regex.Pattern.compile("[Ç]");

	private static java.util.regex.Pattern aPatternLower = java.util.regex.Pattern.compile("[àâä]");
	private static java.util.regex.Pattern ePatternLower = java.util.regex.Pattern.compile("[éèêë]");
	private static java.util.regex.Pattern iPatternLower = java.util.regex.Pattern.compile("[îï]");
	private static java.util.regex.Pattern oPatternLower = java.util.regex.Pattern.compile("[ôö]");
	private static java.util.regex.Pattern uPatternLower = java.util.regex.Pattern.compile("[ùûü]");
	private static java.util.regex.Pattern cPatternLower = java.util.regex.Pattern.compile("[ç]");

	/**
	 * Runs twelve regex passes, uppercase classes first and lowercase ones second, each producing
	 * a new string. Characters outside these classes, including other accented letters, pass
	 * through unchanged.
	 */
	public static String removeAccent(String str) {
		str = aPattern.matcher(str).replaceAll("A");
		str = ePattern.matcher(str).replaceAll("E");
		str = iPattern.matcher(str).replaceAll("I");
		str = oPattern.matcher(str).replaceAll("O");
		str = uPattern.matcher(str).replaceAll("U");
		str = cPattern.matcher(str).replaceAll("C");

		str = aPatternLower.matcher(str).replaceAll("a");
		str = ePatternLower.matcher(str).replaceAll("e");
		str = iPatternLower.matcher(str).replaceAll("i");
		str = oPatternLower.matcher(str).replaceAll("o");
		str = uPatternLower.matcher(str).replaceAll("u");
		str = cPatternLower.matcher(str).replaceAll("c");

		return str;
	}

	/**
	 * Looks up each char in UNICODE and, on a hit, appends the PLAIN_ASCII char at the same index.
	 * indexOf returns the first match, so duplicate entries in UNICODE resolve to their first
	 * position. Example: "Élan" finds É at index 12, appends PLAIN_ASCII[12] = 'E' and returns
	 * "Elan".
	 */
	static public String convertNonAscii(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			int pos = UNICODE.indexOf(c);
			if (pos > -1) {
				sb.append(PLAIN_ASCII.charAt(pos));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Upper-cases with the default locale, folds accents through convertNonAscii, then drops
	 * anything still outside ASCII. Example: "Œuvre" becomes "ŒUVRE", Œ has no mapping and is
	 * removed, and the result is "UVRE".
	 */
	public static String NormalizeToUppercase(String value) {
		if (value == null) {
			return null;
		}

		value = value.toUpperCase();
		value = convertNonAscii(value);
		// Removes any non-ASCII char that convertNonAscii could not map, so the result is always
		// pure ASCII.
		value = value.replaceAll("[^\\p{ASCII}]", "");

		return value;

	}

	public static String NormalizeToLowercase(String value) {
		if (value == null) {
			return null;
		}

		value = value.toLowerCase();
		value = convertNonAscii(value);
		value = value.replaceAll("[^\\p{ASCII}]", "");

		return value;

	}

	public static String leftPad(final String str, final int size, final char padChar) {
		return org.apache.commons.lang.StringUtils.leftPad(str, size, padChar);
	}

	public static String rightPad(final String str, final int size, final char padChar) {
		return org.apache.commons.lang.StringUtils.rightPad(str, size, padChar);
	}

	public static String left(final String str, final int len) {
		return org.apache.commons.lang.StringUtils.left(str, len);
	}

	public static String defaultString(final String str) {
		return org.apache.commons.lang.StringUtils.defaultString(str);
	}

	public static String defaultString(final String str, final String defaultStr) {
		return org.apache.commons.lang.StringUtils.defaultString(str, defaultStr);
	}

	/**
	 * Accepts any Object, unlike defaultString. Non-null values go through String.valueOf and
	 * therefore through toString.
	 */
	public static String defaultString2(final Object obj, final String defaultStr) {
		if (obj == null) {
			return defaultStr;
		}
		return String.valueOf(obj);
	}

	/**
	 * Accepts only the ASCII digits 0-9, with no sign, point or spaces. null gives false, but ""
	 * gives true.
	 */
	static public boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}

		if (isEmpty(str)) {
			return true;
		}

		for (int i = 0; i < str.length(); i++) {
			if (!isNumeric(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Trims the input, then accepts an optional leading '-' followed by ASCII digits only. A '+'
	 * sign is rejected. The digit count is not limited, so "99999999999" passes even though it is
	 * beyond int range.
	 */
	static public boolean isAnInteger(String str) {
		if (isBlank(str)) {
			return false;
		}

		str = str.trim();

		int startAt = 0;
		// A minus sign is allowed only in first position, and digit checking then starts after it.
		if (str.charAt(0) == '-') {
			startAt = 1;
		}
		// A lone "-" has no digits after the sign, so it is rejected.
		if (startAt == str.length()) {
			return false;
		}

		for (int i = startAt; i < str.length(); i++) {
			if (!isNumeric(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	public static String replaceOnce(final String text, final String searchString, final String replacement) {
		return org.apache.commons.lang.StringUtils.replaceOnce(text, searchString, replacement);
	}

	static public String trim(final String aString) {
		return aString == null ? null : aString.trim();
	}

	public static String strip(final String str) {
		return org.apache.commons.lang.StringUtils.strip(str);
	}

	public static String right(final String str, final int len) {
		return org.apache.commons.lang.StringUtils.right(str, len);
	}

	public static String deleteWhitespace(final String str) {
		return org.apache.commons.lang.StringUtils.deleteWhitespace(str);
	}

	public static boolean isEmpty(final String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(final String str) {
		return !isEmpty(str);
	}

	/**
	 * Blank means null, empty, or made only of chars that String.trim removes (code points up to a
	 * space).
	 */
	static public boolean isBlank(final CharSequence str) {
		return str == null || str.length() == 0 || str.toString().trim().length() == 0;
	}

	static public boolean isNotBlank(final String str) {
		return !isBlank(str);
	}

	// Negative indexes count from the end of the string
	static public String substring(final String str, Integer beginIndex, Integer endIndex) {
		// A null begin means 0 and a null end means the full length. str must not be null.
		beginIndex = beginIndex == null ? 0 : beginIndex;
		endIndex = endIndex == null ? str.length() : endIndex;

		// Negative values are offset from the length. Example: "abcdef" with -3 and null gives
		// begin 3 and end 6, so the result is "def". An offset larger than the length stays
		// negative and String.substring throws.
		if (beginIndex < 0) {
			beginIndex = str.length() + beginIndex;
		}

		if (endIndex < 0) {
			endIndex = str.length() + endIndex;
		}

		return str.substring(beginIndex, endIndex);
	}

	static public String substringBetween(final String str, final String open, final String close) {
		return org.apache.commons.lang.StringUtils.substringBetween(str, open, close);
	}

	static public String substringAfter(final String str, final String separator) {
		return org.apache.commons.lang.StringUtils.substringAfter(str, separator);
	}

	static public String substringBeforeLast(final String str, final String separator) {
		return org.apache.commons.lang.StringUtils.substringBeforeLast(str, separator);
	}

	static public String[] split(final String str) {
		return split(str, null);
	}

	/**
	 * separatorChars is passed to String.split, so it is a regex, not a set of characters: "." or
	 * "|" act as regex syntax. A null separator means one space. Trailing empty pieces are dropped
	 * by String.split.
	 */
	static public String[] split(final String str, final String separatorChars) {
		if (str == null) {
			return null;
		}

		return str.split(separatorChars == null ? " " : separatorChars);
	}

	static public String[] split(final String str, final char separatorChar) {
		return split(str, String.valueOf(separatorChar));
	}

	/**
	 * Returns "" when the path does not exist. It reads one char at a time through FileReader,
	 * which uses the platform default charset.
	 */
	static public String getFileToString(final String path) {
		String fileToStr = "";
		int ch = -1;

		File file = new File(path);
		if (!file.exists()) {
			return fileToStr;
		}

		FileReader fileReader = null;

		// Read and close failures are swallowed, so on an IOException the caller gets whatever
		// text was read before the failure.
		try {
			fileReader = new FileReader(file);
			while ((ch = fileReader.read()) != -1) {
				// Drops each line feed (10) but keeps carriage returns, so CRLF files still
				// contain '\r' chars.
				if (ch != 10) {
					fileToStr += (char) ch;
				}
			}
		} catch (FileNotFoundException e1) {
			// intentionnel
		} catch (IOException e2) {
			// intentionnel
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e3) {
					// intentionnel
				}
			}
		}

		return fileToStr;
	}

	/**
	 * nIdx is 1-based and separator is a regex (see split). Example: word("a b c", 2) splits into
	 * three pieces and returns the stripped "b". An index past the last piece returns "".
	 */
	static public String word(final String str, final int nIdx, final String separator) {
		String[] st = split(str, separator);
		if (st.length > nIdx - 1) {
			return strip(st[nIdx - 1]);
		} else {
			return "";
		}
	}

	static public String word(final String str, final int nIdx) {
		return word(str, nIdx, " ");
	}

	/**
	 * Trims only space, newline, carriage return and tab from both ends.
	 */
	public static String removeNoneCharAtStartEnd(final String aString) {
		String blankChars = " \n\r\t";
		int indStart = 0;
		int indEnd = aString.length() - 1;
		String c;

		// Both loops stop at indStart == indEnd, so one char always remains: "   " returns " ",
		// while "" returns "" because indEnd starts at -1. Example: "  ab \n" ends with indStart 2
		// and indEnd 3, giving "ab".
		while (indStart < indEnd) {
			c = String.valueOf(aString.charAt(indStart));

			if (blankChars.indexOf(c) != -1) {
				indStart++;
			} else {
				break;
			}
		}

		while (indStart < indEnd) {
			c = String.valueOf(aString.charAt(indEnd));

			if (blankChars.indexOf(c) != -1) {
				indEnd--;
			} else {
				break;
			}
		}

		return aString.substring(indStart, indEnd + 1);
	}

	/**
	 * Only plain spaces are collapsed, so a run of two or more becomes one; tabs and newlines are
	 * untouched.
	 */
	public static String removeMultiSpace(final String aString) {
		return aString.replaceAll("  +", " ");
	}

	/**
	 * Each of \n, \t and \r becomes its own space, so "\r\n" turns into two spaces.
	 */
	public static String removeCarriage(final String aString) {
		return aString.replaceAll("[\\n\\t\\r]", " ");
	}

	public static final String ABBR_ENDING_DEFAULT = "[...]";
	public static final String ABBR_ENDING_NONE = "";

	public static String abbreviateToWord(final String source, final int nbCharToKeep) {
		return abbreviateToWord(source, nbCharToKeep, ABBR_ENDING_DEFAULT);
	}

	/**
	 * Returns source unchanged when it is no longer than nbCharToKeep. Otherwise it cuts to
	 * nbCharToKeep minus the ending length, then walks back to a word boundary (the cut itself
	 * counts as one when a separator follows it). It stops
	 * after a '.' (kept) or at the last letter before a run of separators. Example: "Hello world
	 * again", 13, "[...]" cuts to "Hello wo", drops back to "Hello" and returns "Hello[...]". If
	 * no boundary is found, the text shrinks to "" and no ending is added.
	 */
	public static String abbreviateToWord(final String source, final int nbCharToKeep, String endingStr) {
		if (source.length() <= nbCharToKeep) {
			return source;
		}

		String c;
		boolean hitSeparator = false;
		int endingLength = 0;

		// A null or empty ending is treated as "" and takes no room in the limit.
		if (endingStr != null && endingStr.length() > 0) {
			endingLength = endingStr.length();
		} else {
			endingStr = "";
		}

		// nbCharToKeep must be at least the ending length, otherwise the end index is negative and
		// substring throws.
		String txt = source.substring(0, nbCharToKeep - endingLength);
		// Checks the char just past the cut, which always exists because source is longer than
		// nbCharToKeep.
		hitSeparator = " \n\t\r,".indexOf(source.charAt(txt.length())) >= 0;

		while (txt.length() > 0) {
			c = txt.substring(txt.length() - 1, txt.length());

			if (c.equals(".")) {
				txt += endingStr;
				break;
			}

			if (c.equals(" ") || c.equals("\n") || c.equals("\t") || c.equals("\r") || c.equals(",")) {
				hitSeparator = true;
			} else {
				if (hitSeparator) {
					txt += endingStr;
					break;
				}
			}

			txt = txt.substring(0, txt.length() - 1);
		}

		return txt;
	}

	public static String abbreviateToWordExtra(final String source, final int nbCharToKeep) {
		return abbreviateToWordExtra(source, nbCharToKeep, ABBR_ENDING_DEFAULT);
	}

	/**
	 * Whitespace is normalised first, so nbCharToKeep applies to the collapsed text and CR/LF/tab
	 * pairs do not use up the limit.
	 */
	static public String abbreviateToWordExtra(final String source, final int nbCharToKeep, final String suffix) {
		return abbreviateToWord(removeMultiSpace(removeCarriage(source)), nbCharToKeep, suffix);
	}

	/**
	 * Scans backward from fromIndex down to 0. A fromIndex at or beyond the length fails the loop
	 * test at once and returns -1 instead of being clamped: "abc", 5, 'a' gives -1.
	 */
	static public int reverseIndexOf(CharSequence sq, int fromIndex, char characterToFind) {
		int len = sq.length();
		for (int i = fromIndex; i >= 0 && i < len; i--) {
			if (sq.charAt(i) == characterToFind) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * chars must be sorted ascending, because membership is tested with Arrays.binarySearch. A
	 * call with one char resolves to the non-varargs overload.
	 */
	static public int reverseIndexOf(CharSequence sq, int fromIndex, char... chars) {
		int len = sq.length();
		for (int i = fromIndex; i >= 0 && i < len; i--) {
			if (Arrays.binarySearch(chars, sq.charAt(i)) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Character.isSpaceChar matches Unicode space separators such as the no-break space, but not
	 * tab or newline.
	 */
	static public int reverseIndexOfSpace(CharSequence sq, int fromIndex) {
		int len = sq.length();
		for (int i = fromIndex; i >= 0 && i < len; i--) {
			if (Character.isSpaceChar(sq.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Skips null elements and elements whose toString is blank, and puts the separator only
	 * between kept items; kept text is not trimmed. Example: ("-", "a", null, " ", "b") gives
	 * "a-b".
	 */
	static public String joinNonBlank(String separator, Object... objects) {
		if (objects == null) {
			throw new IllegalArgumentException("objects cant be null");
		}
		if (separator == null) {
			throw new IllegalArgumentException("separator cant be null");
		}

		int to = objects.length;

		StringBuilder builder = new java.lang.StringBuilder();
		for (int i = 0; i < to; i++) {
			Object o = objects[i];
			if (o == null) {
				continue;
			}
			String s = o.toString();
			if (isBlank(s)) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(s);
		}

		return builder.toString();
	}

	/**
	 * Swaps the argument order so that varargs callers reach the array form.
	 */
	static public String join(String separator, Object... objects) {
		return join(objects, separator);
	}

	/**
	 * A null array passes length 0 and is rejected by the ranged overload.
	 */
	static public String join(Object[] objects, String separator) {
		return join(objects, 0, objects == null ? 0 : objects.length, separator);
	}

	/**
	 * Joins indices from up to to-1. Null elements come out as "null" through
	 * StringBuilder.append(Object). from >= to gives "", and indices outside the array throw.
	 */
	static public String join(Object[] objects, int from, int to, String separator) {
		if (objects == null) {
			throw new IllegalArgumentException("array cant be null");
		}
		if (separator == null) {
			throw new IllegalArgumentException("separator cant be null");
		}

		int end = to - 1;
		StringBuilder builder = new StringBuilder();
		for (int i = from; i < to; i++) {
			builder.append(objects[i]);
			if (i != end) {
				builder.append(separator);
			}
		}

		return builder.toString();
	}

	/**
	 * A null stringProvider falls back to append(Object), and an empty array gives "" since end is
	 * -1.
	 */
	static public <T> String join(T[] array, char separator, ProviderAR<T, String> stringProvider) {
		if (array == null) {
			throw new IllegalArgumentException("array cant be null");
		}

		boolean useDefaultToString = stringProvider == null;

		int end = array.length - 1;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (useDefaultToString) {
				builder.append(array[i]);
			} else {
				builder.append(stringProvider.get(array[i]));
			}
			if (i != end) {
				builder.append(separator);
			}
		}
		return builder.toString();
	}

	/**
	 * Uses 50 as the initial StringBuilder capacity; the result can still grow past it.
	 */
	static public <T> String join(Iterable<T> iterable, String separator) {
		return join(iterable, separator, 50);
	}

	static public <T> String join(Iterable<T> iterable, String separator, int resultSizeHint) {
		if (iterable == null) {
			throw new IllegalArgumentException("iterable cant be null");
		}
		if (separator == null) {
			throw new IllegalArgumentException("separator cant be null");
		}
		StringBuilder builder = new StringBuilder(resultSizeHint);
		Iterator<T> iterator = iterable.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next());
			// The separator is decided by looking ahead with hasNext, so none follows the last
			// element.
			if (iterator.hasNext()) {
				builder.append(separator);
			}
		}
		return builder.toString();
	}

	static public <T> String join(Iterable<? extends T> iterable, String separator, ProviderAR<T, String> stringProvider) {
		if (iterable == null) {
			throw new IllegalArgumentException("collection cant be null");
		}
		if (separator == null) {
			throw new IllegalArgumentException("separator cant be null");
		}
		if (stringProvider == null) {
			throw new IllegalArgumentException("stringProvider cant be null");
		}

		StringBuilder builder = new StringBuilder();
		java.util.Iterator<? extends T> iterator = iterable.iterator();
		while (iterator.hasNext()) {
			builder.append(stringProvider.get(iterator.next()));
			if (iterator.hasNext()) {
				builder.append(separator);
			}
		}
		return builder.toString();
	}

	/**
	 * Joins only the elements the predicate accepts. A null predicate throws NullPointerException,
	 * while the other null arguments throw IllegalArgumentException.
	 */
	static public <T> String join(Iterable<T> collection, String separator, ProviderAR<T, String> stringProvider, PredicateA<T> predicate) {
		if (collection == null) {
			throw new IllegalArgumentException("collection cant be null");
		}
		if (separator == null) {
			throw new IllegalArgumentException("separator cant be null");
		}
		if (stringProvider == null) {
			throw new IllegalArgumentException("stringProvider cant be null");
		}
		if (predicate == null) {
			throw new NullPointerException("predicate");
		}

		StringBuilder builder = new StringBuilder();
		// The last accepted element is not known ahead of time, so the separator goes before each
		// accepted element except the first.
		boolean first = true;
		java.util.Iterator<T> iterator = collection.iterator();
		while (iterator.hasNext()) {
			T next = iterator.next();
			if (predicate.evaluate(next)) {
				if (!first) {
					builder.append(separator);
				}
				first = false;
				builder.append(stringProvider.get(next));
			}
		}
		return builder.toString();
	}

	static public String padLeft(String source, int newStringLength, char paddingChar) {
		return pad(source, newStringLength, paddingChar, true);
	}

	static public String padRight(String source, int newStringLength, char paddingChar) {
		return pad(source, newStringLength, paddingChar, false);
	}

	/**
	 * Never truncates: a source at or above the target length is returned as is. Example:
	 * padLeft("42", 5, '0') builds three '0' chars and inserts them in front, giving "00042". A
	 * null source throws.
	 */
	static private String pad(String source, int newStringLength, char paddingChar, boolean left) {
		if (source == null) {
			throw new NullPointerException("source");
		}

		int length = source.length();
		if (length >= newStringLength) {
			return source;
		}

		StringBuilder builder = new StringBuilder(newStringLength);
		builder.append(source);
		char[] padding = new char[newStringLength - length];
		Arrays.fill(padding, paddingChar);
		if (left) {
			builder.insert(0, padding);
		} else {
			builder.append(padding);
		}

		return builder.toString();
	}

	/**
	 * Keeps only ASCII letters, digits and the plain space, dropping tabs, punctuation and
	 * accented letters. Example: "Été 2020!" gives "t 2020".
	 */
	static public String toAlphanumeric(String text) {
		if (text == null) {
			return null;
		}

		StringBuilder b = new StringBuilder(text.length());
		char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (StringUtils.isAlphanumeric(charArray[i]) || StringUtils.isSpace(charArray[i])) {
				b.append(charArray[i]);
			}
		}
		return b.toString();
	}

	/**
	 * Adds the 30 accented letters from accentsUpper and accentsLower to what toAlphanumeric
	 * keeps.
	 */
	static public String toAlphanumericExtended(String text) {
		if (text == null) {
			return null;
		}

		StringBuilder b = new StringBuilder(text.length());
		char[] charArray = text.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			char c = charArray[i];
			if (StringUtils.isAlphanumeric(c) || StringUtils.isSpace(c) || StringUtils.isAccent(c)) {
				b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * Uses '*', so matches() accepts the empty string: isAlphanumeric("") is true, while null is
	 * false.
	 */
	static public java.util.regex.Pattern alphaNumericFullPattern = java.util.regex.Pattern.compile("[a-zA-Z0-9]*");

	public static boolean isAlphanumeric(String str) {
		if (str == null) {
			return false;
		}

		return alphaNumericFullPattern.matcher(str).matches();
	}

	static public boolean isSpace(char c) {
		return c == ' ';
	}

	static public boolean isAlpha(char c) {
		return isAlphaLower(c) || isAlphaUpper(c);
	}

	static public boolean isAlphaUpper(char c) {
		return c >= 'A' && c <= 'Z';
	}

	static public boolean isAlphaLower(char c) {
		return c >= 'a' && c <= 'z';
	}

	public static boolean isNumeric(char c) {
		return c >= '0' && c <= '9';
	}

	static public boolean isAlphanumeric(char c) {
		return isAlpha(c) || isNumeric(c);
	}

	static public boolean isAccent(char c) {
		return isAccentLower(c) || isAccentUpper(c);
	}

	/**
	 * Correct only because the static block sorted accentsLower.
	 */
	static public boolean isAccentLower(char c) {
		return Arrays.binarySearch(accentsLower, c) >= 0;
	}

	static public boolean isAccentUpper(char c) {
		return Arrays.binarySearch(accentsUpper, c) >= 0;
	}

	/**
	 * Works on a copied char array and makes one in-place pass per table row, 30 passes in all.
	 */
	static public String removeAccents(String text) {
		if (text == null) {
			throw new NullPointerException("text");
		}

		char[] charArray = text.toCharArray();

		for (int i = 0; i < accentsToNormal.length; i++) {
			replace(charArray, accentsToNormal[i][0], accentsToNormal[i][1]);
		}

		return String.valueOf(charArray);
	}

	static private void replace(char[] source, char oldChar, char newChar) {
		if (oldChar == newChar) {
			return;
		}
		for (int i = 0; i < source.length; i++) {
			if (source[i] == oldChar) {
				source[i] = newChar;
			}
		}
	}

	/**
	 * Overwrites from offset onward with by and grows the string if by runs past the end; a
	 * negative offset counts from the end. Example: "abcdef", 2, "XY" deletes 2..4 and gives
	 * "abXYef". "abc", -1, "XYZ" uses offset 2, deletes 2..3 and gives "abXYZ".
	 */
	static public String replace(String source, int offset, CharSequence by) {
		if (source == null) {
			throw new NullPointerException("source");
		}

		offset = index(source, offset);
		int newLength = Math.max(source.length(), by == null ? 0 : by.length() + offset);
		StringBuilder b = new StringBuilder(newLength);
		b.append(source);
		// The deletion stops at the source length, so an overwrite that runs past the end removes
		// only the existing tail.
		b.delete(offset, Math.min(source.length(), by == null ? 0 : by.length() + offset));
		if (by != null) {
			b.insert(offset, by);
		}
		return b.toString();
	}

	/**
	 * Overwrites one char; a negative index counts from the end, so "abc", -1, 'Z' gives "abZ".
	 */
	static public String replace(String source, int index, char c) {
		if (source == null) {
			throw new NullPointerException("source");
		}

		index = index(source, index);
		StringBuilder b = new StringBuilder(source);
		b.delete(index, index + 1);
		b.insert(index, c);
		return b.toString();
	}

	/**
	 * Performs no bounds check: -1 maps to the last position, and out-of-range results surface in
	 * the caller's StringBuilder call.
	 */
	static public int index(CharSequence source, int index) {
		if (source == null) {
			throw new NullPointerException("source");
		}

		return index < 0 ? source.length() + index : index;
	}

	/**
	 * Literal, not regex, replacement of every occurrence; the builder is modified in place and
	 * also returned.
	 */
	static public java.lang.StringBuilder replace(java.lang.StringBuilder builder, String src, String by) {
		if (builder == null) {
			throw new NullPointerException("builder");
		}

		if (src == null) {
			throw new NullPointerException("source");
		}

		if (by == null) {
			throw new NullPointerException("by");
		}

		int fromIndex = 0;
		int indexOf = builder.indexOf(src, fromIndex);
		while (indexOf != -1) {
			builder.replace(indexOf, indexOf + src.length(), by);
			// Resumes after the inserted text, so a replacement that contains src is not
			// rescanned: "aa" with "a" replaced by "aa" gives "aaaa".
			fromIndex = indexOf + by.length();
			indexOf = builder.indexOf(src, fromIndex);

		}
		return builder;
	}

	/**
	 * Shuffles in place by swapping each position with a random index drawn from the whole array.
	 */
	static public void scramble(char[] sequence) {
		if (sequence == null) {
			throw new NullPointerException("sequence");
		}
		for (int i = 0; i < sequence.length; i++) {
			int index = random.nextInt(sequence.length);
			char temp = sequence[i];
			sequence[i] = sequence[index];
			sequence[index] = temp;
		}
	}

	/**
	 * Picks len chars from group at random, with repeats allowed, then scrambles them. len 0
	 * returns an empty array, and a negative len throws.
	 */
	static public char[] random(char[] group, int len) {
		if (group == null) {
			throw new NullPointerException("group");
		}

		if (group.length == 0) {
			throw new IllegalArgumentException("group should not be empty");
		}

		if (len < 0) {
			throw new IllegalArgumentException("len should be > 0");
		}
		int groupLen = group.length;
		char[] sequence = new char[len];
		for (int i = 0; i < len; i++) {
			sequence[i] = group[random.nextInt(groupLen)];
		}
		scramble(sequence);
		return sequence;
	}

	/**
	 * Doubles every non-overlapping occurrence of charToDouble, scanning left to right over the
	 * shrinking remainder. Example: "it's" with "'" gives "it''s".
	 */
	static public String doubleChar(String text, String charToDouble) {
		String ret = "";
		int i;
		int len;

		i = text.indexOf(charToDouble);

		while (i >= 0) {
			len = charToDouble.length();

			ret += text.substring(0, i + len);
			ret += charToDouble;

			text = text.substring(i + len);
			i = text.indexOf(charToDouble);
		}

		ret += text;

		return ret;
	}

	static public String capitalize(final String str) {
		return org.apache.commons.lang.StringUtils.capitalize(str);
	}

	static public String reverse(final String str) {
		return org.apache.commons.lang.StringUtils.reverse(str);
	}

	static public int indexOf(String str, String searchStr, int startPos) {
		return org.apache.commons.lang.StringUtils.indexOf(str, searchStr, startPos);
	}

	static public String toLowerCase(final String value) {
		if (value == null) {
			return null;
		}

		return value.toLowerCase();

	}

	public static boolean areEquals(final String value1, final String value2) {
		if (value1 == null && value2 == null) {
			return true;
		}

		if (value1 == null || value2 == null) {
			return false;
		}

		return value1.equals(value2);
	}

	public static boolean areEqualsIgnoreCase(final String value1, final String value2) {
		if (value1 == null && value2 == null) {
			return true;
		}

		if (value1 == null || value2 == null) {
			return false;
		}

		return value1.equalsIgnoreCase(value2);
	}

	/**
	 * Folds accents first, then compares ignoring case, so "École" and "ecole" compare as 0. A
	 * null sorts before any string.
	 */
	public static int compareAscii(final String firstValue, final String secondValue) {
		String firstAscii = convertNonAscii(firstValue);
		String secondAscii = convertNonAscii(secondValue);

		// convertNonAscii returns a new string for any non-null input, so this identity test is
		// true only when both inputs are null.
		if (firstAscii == secondAscii) {
			return 0;
		}

		if (firstAscii == null) {
			return -1;
		}

		if (secondAscii == null) {
			return 1;
		}

		return firstAscii.compareToIgnoreCase(secondAscii);
	}

	/**
	 * A value whose length is at most length comes back whole; otherwise it is cut to its first
	 * length chars.
	 */
	static public String truncate(final String value, final int length) {
		if (value == null) {
			return null;
		}

		if (value.length() < length) {
			return value;
		}

		return value.substring(0, length);
	}

	/**
	 * Builds a string of length copies of c; a negative length throws NegativeArraySizeException.
	 */
	static public String toLength(char c, int length) {
		char[] s = new char[length];
		Arrays.fill(s, c);
		return String.valueOf(s);
	}

	/**
	 * toRemove is a regex, not literal text.
	 */
	static public String remove(String line, String toRemove) {
		if (line == null) {
			return null;
		}

		return line.replaceAll(toRemove, "");
	}

	/**
	 * what is a regex, and with is a replaceAll replacement, so '$' and '\' in it have special
	 * meaning. Any null argument returns line unchanged.
	 */
	static public String replace(String line, String what, String with) {
		if (line == null || what == null || with == null) {
			return line;
		}

		return line.replaceAll(what, with);
	}

	static public String toUpperCase(final String value) {
		if (value == null) {
			return null;
		}

		return value.toUpperCase();

	}

	/**
	 * An empty string gives an empty array. sep is a regex, and each piece goes through
	 * Integer.parseInt, so spaces around numbers throw. String.split drops trailing empty pieces,
	 * so "1,2," gives [1, 2].
	 */
	public static int[] splitToInt(String data, String sep) {
		if (data.length() == 0) {
			return new int[0];
		}

		String[] split = data.split(sep);
		int[] ints = new int[split.length];

		for (int i = 0; i < split.length; i++) {
			ints[i] = Integer.parseInt(split[i]);
		}

		return ints;
	}

	/**
	 * Splits on a literal char and keeps every empty piece, unlike String.split. Example: "a,,b,"
	 * gives ["a", "", "b", ""], while "" gives an empty array.
	 */
	public static String[] splitNonDescructive(String s, char c) {
		List<String> list = new ArrayList<String>(5);

		int fromIndex = 0;
		while (true) {
			int indexOf = s.indexOf(c, fromIndex);
			if (indexOf == -1) {
				if (fromIndex < s.length()) {
					list.add(s.substring(fromIndex));
				} else if (s.length() > 0 && s.charAt(s.length() - 1) == c) {
					list.add("");
				}
				break;
			}

			list.add(s.substring(fromIndex, indexOf));

			fromIndex = indexOf + 1;
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * String.valueOf calls toString, so a toString that throws is logged with the object's class
	 * name and replaced by a fixed marker. null gives "null" without calling toString.
	 */
	public static String safeToString(Logger logger, Object s) {
		try {
			return String.valueOf(s);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Failed to get string for " + s.getClass().getName(), e);
			return "[FailedToString]";
		}
	}
}
