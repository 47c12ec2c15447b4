/*
 * Checks JoinList, which joins values with a separator and by default skips null and blank items.
 * Options cover duplicates, blanks, prefix and suffix, and trimming. The second test shows that
 * duplicate detection compares the text as stored, after trimming and wrapping.
 */
package ca.ralvivio.util1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import ca.ralvivio.util1.date.LocalDate;

import org.junit.jupiter.api.Test;

class JoinListTest {

	@Test
	void joinsWithOptions() {
		assertEquals("a, b, 3", new JoinList(", ", "a", null, " ", "b", 3).toString());
		assertEquals("", new JoinList(", ").toString());
		assertEquals("x|y", new JoinList("|", Arrays.asList("x", "", "y")).toString());

		JoinList noDup = new JoinList(", ").setNoDuplicate(true);
		assertEquals("a, b", noDup.add("a").add("b").add("a").toString());

		JoinList blanks = new JoinList(";");
		blanks.setAllowBlank(true);
		// With blanks allowed, both the empty string and null become empty items, so two
		// separators follow a.
		assertEquals("a;;", blanks.add("a").add("").add((CharSequence) null).toString());

		assertEquals("[a], [b]", new JoinList(", ").setPrefix("[").setSuffix("]").add("a").add("b").toString());
		assertEquals("a, b", new JoinList(", ").setTrim(true).add(" a ").add("b ").toString());

		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/Montreal"));
		c.clear();
		c.set(2024, Calendar.MARCH, 5, 20, 0);
		// 8 p.m. in Montreal is already March 6 in UTC, yet the Calendar prints as its own day,
		// 2024-03-05; a Class prints its simple name.
		assertEquals("2024-03-05 / 2024-03-06 / String", new JoinList(" / ").add(c).add(LocalDate.from(6, 3, 2024)).add(String.class).toString());
	}

	@Test
	void noDuplicateComparesTheStoredText() {
		// Trimming happens before the duplicate check, so " a", "a " and " a" all count as the
		// same a.
		assertEquals("a", new JoinList(", ").setNoDuplicate(true).setTrim(true).add(" a").add("a ").add(" a").toString());
		// Wrapping applies once, and the second a is still dropped.
		assertEquals("<a>", new JoinList(", ").setNoDuplicate(true).setPrefix("<").setSuffix(">").add("a").add("a").toString());
		// Two StringBuilders are distinct objects with equal text, and the second is dropped.
		assertEquals("ab", new JoinList(", ").setNoDuplicate(true).add(new StringBuilder("ab")).add(new StringBuilder("ab")).toString());
		JoinList list = new JoinList(", ").setNoDuplicate(true);
		list.setAllowBlank(true);
		// Two nulls make one blank item, so only one leading separator appears.
		assertEquals(", x", list.add((CharSequence) null).add((CharSequence) null).add("x").toString());
	}
}
