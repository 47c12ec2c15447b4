/*
 * Tests Helper's HL7 date formatting and parsing, its text and number utilities, its zero checks
 * and its reflective calls. The default time zone is set to America/Montreal for the whole class
 * and restored afterwards, since the local formats and parses depend on it.
 */
package ca.ralvivio.dsq.tools;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Duration;
import ca.ralvivio.dsq.domain.Quantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelperTest {

	private static TimeZone saved;

	@BeforeAll
	static void montreal() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Montreal"));
	}

	@AfterAll
	static void restore() {
		TimeZone.setDefault(saved);
	}

	@Test
	void hl7DatesAreFormattedAndParsed() {
		// getTimeUtc gives midnight UTC on 15 March 2024; adding 13 h 5 min 9 s and 42 ms gives
		// 13:05:09.042 UTC.
		long t = Helper.getTimeUtc(2024, 3, 15) + ((13 * 60 + 5) * 60 + 9) * 1000L + 42;
		// The full form writes UTC with four fraction digits, so 42 ms appears as .0042.
		assertEquals("20240315130509.0042+0000", Helper.formatFULLDATETIME(t));
		// Montreal is on daylight time at UTC-4 by this date, so 13:05 UTC is 09:05 local; with
		// these flags the output has neither a fraction nor an offset.
		assertEquals("20240315090509", Helper.formatFULLDATETIME(t, TimeZone.getDefault(), false, false));
		// The end-time form gives the last second of that local day, here with the offset -0400.
		assertEquals("20240315235959-0400", Helper.formatFULL_ENDTIME(t, TimeZone.getDefault(), true, false));
		assertEquals("20240315", Helper.formatFULLDATE(t));
		assertNull(Helper.formatFULLDATETIME((Long) null));

		// A string without an offset parses as UTC, so the result equals t less its 42 ms.
		assertEquals(t - 42, Helper.parseFULLDATETIME("20240315130509"));
		// A date alone parses to local midnight.
		assertEquals(Helper.getTimeLocal(2024, 3, 15), Helper.parseFULLDATE("20240315"));
		assertEquals(Helper.getTimeLocal(2024, 3, 15), Helper.parseDATETIME_NONSTRICT("20240315000000"));
		// Shorter strings are accepted: a year and month give the first of the month, and a year
		// alone gives 1 January.
		assertEquals(Helper.getTimeLocal(2024, 3, 1), Helper.parseDATETIME_NONSTRICT("202403"));
		assertEquals(Helper.getTimeLocal(2024, 1, 1), Helper.parseDATETIME_NONSTRICT("2024"));
		// Three digits are not an accepted prefix, so parsing fails.
		assertThrows(IllegalArgumentException.class, () -> Helper.parseDATETIME_NONSTRICT("202"));
		// Blank input gives null, while unparseable text throws.
		assertNull(Helper.parseFULLDATE(" "));
		assertThrows(RuntimeException.class, () -> Helper.parseFULLDATE("mars"));
		// The parsed local date formats back to the same digits.
		assertEquals("20240315", Helper.formatFULLDATE(Helper.parseLocalDateFULLDATE("20240315")));
		// Month 13 is rejected rather than rolled over into the next year.
		assertThrows(IllegalArgumentException.class, () -> Helper.getTimeUtc(2024, 13, 1));
	}

	@Test
	void aFullDateKeepsItsDayEastOfUtc() {
		// In a zone ahead of UTC the date must still format as the 15th; the zone is reset in
		// finally for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			assertEquals("20240315", Helper.formatFULLDATE(Helper.parseLocalDateFULLDATE("20240315")));
		} finally {
			TimeZone.setDefault(TimeZone.getTimeZone("America/Montreal"));
		}
	}

	@Test
	void textsAndNumbers() {
		// A comma is read as the decimal separator.
		assertEquals(1.5, Helper.parse("1,5").doubleValue());
		assertEquals(7, Helper.parse(7));
		assertThrows(IllegalArgumentException.class, () -> Helper.parse(new Object()));
		assertEquals("00042", Helper.padLeft("42", 5, '0'));
		assertEquals("42  ", Helper.rightPad("42", 4, ' '));
		StringBuilder b = new StringBuilder();
		Helper.appendPadded(42, 5, b);
		// A number wider than the width is appended whole, not cut: 42 becomes 00042 while 123456
		// stays as it is.
		Helper.appendPadded(123456, 3, b);
		assertEquals("00042123456", b.toString());
		assertEquals("Ab", Helper.truncate("Abc", 2));
		// A newline is inserted after the given character.
		assertEquals("AB\nCD", Helper.wrap("ABCD", 'B'));
		assertEquals("a, b", Helper.join(Arrays.asList("a", "b"), ", "));
		// An empty list gives [], not an empty string.
		assertEquals("[]", Helper.join(new ArrayList<>(), ", "));
		// Blank strings are dropped, null becomes the text null, and the rest are joined with
		// spaces; an empty list gives an empty string.
		assertEquals("a null b", Helper.getContent(Arrays.<Serializable>asList("a", " ", null, "b")));
		assertEquals("", Helper.getContent(new ArrayList<>()));
		assertTrue(Helper.isNumeric("0123"));
		// Only digits count, so a minus sign makes the text non-numeric.
		assertFalse(Helper.isNumeric("-1"));
	}

	@Test
	void zeroChecksTakeNumbersAndValuesWithUnit() {
		// 0.0 is not below zero.
		assertFalse(Helper.isNonNullAndLowerThanZero(new BigDecimal("0.0")));
		// Values that carry a unit are checked on their value.
		assertTrue(Helper.isNonNullAndLowerThanZero(new Duration(-1, "d")));
		// A null value, or a null quantity, gives false.
		assertFalse(Helper.isNonNullAndLowerOrEqualsZero(new Quantity(null, "ml")));
		assertFalse(Helper.isNonNullAndLowerOrEqualsZero((Quantity) null));
	}

	@Test
	void reflectiveCallsFindPublicMethodsByName() {
		StringBuilder sb = new StringBuilder("ab");
		// Each name is called in turn on the previous result: toString and then length gives 2.
		assertEquals(2, Helper.invoke(sb, "toString", "length"));
		// The dotted path form does the same, with parentheses in the names.
		assertEquals(2, Helper.invoke2(sb, "toString().length()"));
		// A null target gives null.
		assertNull(Helper.invoke(null, "length"));
		// Calling append with an Integer argument, and calling a missing method, both throw
		// RuntimeException.
		assertThrows(RuntimeException.class, () -> Helper.invokeA(sb, "append", Integer.valueOf(1)));
		assertThrows(RuntimeException.class, () -> Helper.invoke(sb, "nothing"));
		List<Object> list = new ArrayList<>();
		// invokeA2 follows the path to firstElement and calls add on it with the argument, which
		// changes the list held in the vector.
		Helper.invokeA2(new Vector<>(List.of(list)), "firstElement().add", "x");
		assertEquals(List.of("x"), list);
		assertFalse(Helper.hasMethod(sb, "nothing"));
		assertTrue(Helper.hasMethod(sb, "toString", "length"));
		// The result is false if any name in the chain is missing.
		assertFalse(Helper.hasMethod(list, "iterator", "nothing"));
	}
}
