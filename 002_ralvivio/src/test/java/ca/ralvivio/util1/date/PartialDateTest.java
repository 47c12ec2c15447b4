/*
 * Exercises PartialDate, LocalDate and DateUtil: how dates with a missing day or month sort and
 * format, the semicolon-separated text that store writes and restoreDate reads back, relative
 * dates resolved against a fixed clock, and the refusal of bad parts or bad text. One test swaps
 * LocalDate's time source for a fixed instant, so the @AfterEach hook puts a SystemClock back
 * before the next test runs.
 */
package ca.ralvivio.util1.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PartialDateTest {

	@AfterEach
	void systemClock() {
		LocalDate.setTimeSource(new SystemClock());
	}

	@Test
	void partialDatesCompareStoreAndRestore() {
		PartialDate year = PartialDate.from(null, null, 2024);
		PartialDate month = PartialDate.from(null, 3, 2024);
		PartialDate full = PartialDate.from(5, 3, 2024);
		// assertSame shows that from hands back one shared instance for equal parts rather than a
		// new object on each call.
		assertSame(month, PartialDate.from(null, 3, 2024));

		List<PartialDate> list = new ArrayList<>(Arrays.asList(full, PartialDate.from(1, 1, 2025), month, year));
		Collections.sort(list);
		// Within 2024, the year-only date sorts first and the month-only date next, ahead of the
		// full date; toString prints year/month/day, with null for each missing part.
		assertEquals("[2024/null/null, 2024/3/null, 2024/3/5, 2025/1/1]", list.toString());
		assertTrue(year.before(month) && full.after(month));
		assertEquals("2024-03", month.formatHyphen());
		assertEquals("2024/03/05", full.formatSlash());
		assertFalse(month.isComplete());

		assertEquals("PartialDate;null;3;2024", month.store());
		// A restored PartialDate is only equal to the stored one, while a restored LocalDate is
		// the very same cached instance.
		assertEquals(month, DateUtil.restoreDate(month.store()));
		LocalDate d = LocalDate.from(5, 3, 2024);
		assertSame(d, DateUtil.restoreDate(d.store()));
		assertSame(d, full.toAbsoluteDate());

		Calendar noon = DateUtil.newCalendar();
		// clear zeroes every field, including seconds and milliseconds, which set(year, month,
		// day, hour, minute) leaves untouched; without it the instant would carry the current
		// time's seconds.
		noon.clear();
		noon.set(2024, Calendar.JANUARY, 31, 12, 0);
		LocalDate.setTimeSource(noon::getTimeInMillis);
		IRelativeDate inAMonth = DateUtil.restoreDate("RelativeDate;1;1;0");
		assertTrue(inAMonth instanceof RelativeDate);
		assertEquals("RelativeDate;1;1;0", inAMonth.store());
		// With the clock at noon on 31 January 2024, the expected date falls past the 29 days of
		// February in that leap year, on 1 March.
		assertEquals("2024-03-01", inAMonth.toAbsoluteDate().formatHyphen());
		// A date that gives only a month resolves to the last day of that month, here 29 February
		// because 2024 is a leap year.
		assertEquals("2024-02-29", PartialDate.from(null, 2, 2024).toAbsoluteDate().formatHyphen());
	}

	@Test
	void partsFollowTheRulesAndOtherTextIsRefused() {
		// Empty text, a non-numeric field, too few fields and a non-numeric relative part all give
		// null instead of an exception.
		assertNull(DateUtil.restoreDate(""));
		assertNull(DateUtil.restoreDate("LocalDate;x"));
		assertNull(DateUtil.restoreDate("PartialDate;1;2"));
		assertNull(DateUtil.restoreDate("RelativeDate;1;a;0"));
		// A missing year, or a day given without a month, throws NullPointerException; a month out
		// of range, or a day past the month's end (31 February), throws IllegalArgumentException.
		assertThrows(NullPointerException.class, () -> PartialDate.from(1, 1, null));
		assertThrows(NullPointerException.class, () -> PartialDate.from(1, null, 2024));
		assertThrows(IllegalArgumentException.class, () -> PartialDate.from(null, 13, 2024));
		assertThrows(IllegalArgumentException.class, () -> PartialDate.from(31, 2, 2024));
	}
}
