/*
 * Checks the StringUtils helpers by example: blank and number tests, joining, padding and cutting,
 * word splitting, accent removal and a toString that never throws. The later tests pin edge cases:
 * a lone minus sign, trailing items skipped by joins, accents from the circumflex-u and umlaut
 * tables, and where abbreviateToWord cuts.
 */
package ca.ralvivio.util1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	@Test
	void textHelpers() {
		assertTrue(StringUtils.isBlank(" \t") && StringUtils.isBlank(null) && !StringUtils.isBlank(" a"));
		assertTrue(StringUtils.isEmpty("") && !StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isNumeric("0123") && !StringUtils.isNumeric("1.5"));
		// Surrounding spaces are ignored and a leading minus is allowed, but a plus or trailing
		// letters are not.
		assertTrue(StringUtils.isAnInteger(" -42 ") && !StringUtils.isAnInteger("+4") && !StringUtils.isAnInteger("4a"));

		assertEquals("a, 1, null", StringUtils.join(", ", "a", 1, null));
		assertEquals("x-y", StringUtils.join(Arrays.asList("x", "y"), "-"));

		assertEquals("00042", StringUtils.padLeft("42", 5, '0'));
		assertEquals("42...", StringUtils.padRight("42", 5, '.'));
		assertEquals("abc", StringUtils.truncate("abcdef", 3));
		// A negative start counts from the end and a null end runs to the end: -3 on six
		// characters starts at index 3.
		assertEquals("def", StringUtils.substring("abcdef", -3, null));
		// The result, marker included, must fit in 13 characters; "Hello world[...]" is 16, so the
		// cut falls back to "Hello".
		assertEquals("Hello[...]", StringUtils.abbreviateToWord("Hello world again", 13));

		assertEquals("b", StringUtils.word("a b c", 2));
		assertArrayEquals(new int[] { 1, 22 }, StringUtils.splitToInt("1,22", ","));
		// Empty fields between and after separators are kept; empty input gives no fields at all.
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringUtils.splitNonDescructive("a,,b,", ','));
		assertArrayEquals(new String[0], StringUtils.splitNonDescructive("", ','));

		assertEquals("Ecole a Montreal", StringUtils.removeAccents("École à Montréal"));
		// removeAccent keeps each letter's case, so Ô becomes O.
		assertEquals("EcOle", StringUtils.removeAccent("ÉcÔle"));
		assertEquals("null", StringUtils.safeToString(Logger.getLogger("t"), null));
		// A toString that throws yields the fixed text instead of letting the exception out.
		assertEquals("[FailedToString]", StringUtils.safeToString(Logger.getLogger("t"), new Object() {
			@Override
			public String toString() {
				throw new IllegalStateException();
			}
		}));
	}

	@Test
	void loneMinusIsNotAnInteger() {
		assertFalse(StringUtils.isAnInteger("-"));
		assertFalse(StringUtils.isAnInteger(" - "));
		// "-0" has a digit after the sign, so it counts.
		assertTrue(StringUtils.isAnInteger("-0"));
	}

	@Test
	void joinsLeaveNoSeparatorAfterSkippedLastItems() {
		// Trailing null and blank items are skipped without leaving a separator at the end.
		assertEquals("a, b", StringUtils.joinNonBlank(", ", "a", "b", null, " "));
		assertEquals("", StringUtils.joinNonBlank(", ", null, ""));
		// The filter drops c, and no separator is left after b.
		assertEquals("a, b", StringUtils.join(Arrays.asList("a", "b", "c"), ", ", s -> s, s -> !s.equals("c")));
		// An item mapped to empty text but passing the filter keeps its separator, giving a
		// leading ", ".
		assertEquals(", b", StringUtils.join(Arrays.asList("a", "b"), ", ", s -> s.equals("a") ? "" : s, s -> true));
	}

	@Test
	void accentTablesCoverCircumflexUAndUmlauts() {
		assertEquals("aout sur", StringUtils.removeAccents("août sûr"));
		assertEquals("AOUT", StringUtils.removeAccents("AOÛT"));
		// The "!" is dropped but the accented letter stays.
		assertEquals("août", StringUtils.toAlphanumericExtended("août!"));
		assertTrue(StringUtils.isAccent('Û'));
		assertEquals("Mae uber AU", StringUtils.removeAccent("Mäe über ÄÜ"));
	}

	@Test
	void abbreviateKeepsWholeWordsThatFit() {
		assertEquals("Hello world", StringUtils.abbreviateToWord("Hello world", 11));
		assertEquals("Hello world[...]", StringUtils.abbreviateToWord("Hello world again", 16));
		// A dot also ends a word, so the cut can fall right after "Hello.".
		assertEquals("Hello.[...]", StringUtils.abbreviateToWord("Hello.world again", 13));
		// A single word longer than the limit leaves nothing rather than a cut word.
		assertEquals("", StringUtils.abbreviateToWord("Helloworldagain", 10));
	}
}
