/*
 * Checks LocalDate, a day count from 1970 whose equal dates come back as the same instance, under
 * the Montreal default zone. A test may fix today with fixToday, which installs a clock reading
 * noon that day; the system clock is restored after every test. Covered are day, month and year
 * arithmetic with end-of-month clamping, differences split into years, months and days, storage as
 * text, and conversions to and from Calendar.
 */
package ca.ralvivio.util1.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocalDateTest {

	/**
	 * Default zone from before this class ran, put back after all tests.
	 */
	private static TimeZone saved;

	// The provider takes the default zone once, so it is set before the first use.
	@BeforeAll
	static void montreal() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Montreal"));
	}

	@AfterAll
	static void restore() {
		TimeZone.setDefault(saved);
	}

	@AfterEach
	void systemClock() {
		// Puts the real clock back so a fixed day does not leak into the next test.
		LocalDate.setTimeSource(new SystemClock());
	}

	private static void fixToday(int y, int m, int d) {
		Calendar noon = DateUtil.newCalendar();
		noon.clear();
		// Noon is hours away from either midnight, so a zone offset of a few hours cannot move the
		// chosen day.
		noon.set(y, m - 1, d, 12, 0);
		LocalDate.setTimeSource(noon::getTimeInMillis);
	}

	@Test
	void calendarDatesOnTheGivenClock() {
		fixToday(2024, 3, 5);
		LocalDate today = LocalDate.today();
		assertEquals("2024-03-05", today.formatHyphen());
		// from and fromDayFrom1970 return the very instance today returned for the same day.
		assertSame(today, LocalDate.from(5, 3, 2024));
		assertSame(today, LocalDate.fromDayFrom1970(today.dayFrom1970));

		assertEquals("2024/03/06", today.plusDay(1).formatSlash());
		// Jan 31 plus one month clamps to Feb 29 in leap 2024; Feb 29 plus a year clamps to Feb
		// 28.
		assertEquals("2024-02-29", LocalDate.from(31, 1, 2024).plusMonth(1).formatHyphen());
		assertEquals("2025-02-28", LocalDate.from(29, 2, 2024).plusYear(1).formatHyphen());
		assertEquals("2023-07-31", today.withYear(2023).withMonth(7).withDayEndOfMonth().formatHyphen());
		assertEquals("1 janvier 2024", today.withMonth(1).withDay(1).formatTextual());

		LocalDate.DateDiff diff = today.getDiff(LocalDate.from(20, 1, 2024));
		// Jan 20 to Mar 5 is 1 month (to Feb 20) plus 9 + 5 = 14 days; in total 11 + 29 + 5 = 45
		// days.
		assertEquals("DateDiff [0y, 1m, 14d]", diff.toString());
		assertEquals(1, diff.totalMonths);
		assertEquals(45, diff.totalDays);

		// Stored as the type name and the day number; 19787 days after 1970-01-01 is 2024-03-05.
		assertEquals("LocalDate;19787", today.store());
		assertSame(today, LocalDate.restore(today.store()));
		// A text naming another type restores to null.
		assertNull(LocalDate.restore("PartialDate;5;3;2024"));
		assertEquals(today, LocalDate.fromTimeInMillisUTC(today.toCalendar(TimeZone.getTimeZone("UTC")).getTimeInMillis()));
		// UTC milliseconds are the day number times 86,400,000.
		assertEquals(19787L * 24 * 60 * 60 * 1000, today.toTimeInMillisUTC());
	}

	@Test
	void fromCalendarReadsTheCalendarsOwnDay() {
		Calendar evening = Calendar.getInstance(TimeZone.getTimeZone("America/Montreal"));
		evening.clear();
		evening.set(2024, Calendar.MARCH, 5, 20, 0);
		// The Calendar's own zone decides the day: 8 p.m. in Montreal stays March 5, though it is
		// March 6 in UTC.
		assertEquals("2024-03-05", LocalDate.fromCalendar(evening).formatHyphen());

		LocalDate d = LocalDate.from(5, 3, 2024);
		// Converting to a zone east or west of Montreal and back still yields the same day.
		assertSame(d, LocalDate.fromCalendar(d.toCalendar(TimeZone.getTimeZone("Europe/Paris"))));
		assertSame(d, LocalDate.fromCalendar(d.toCalendar(TimeZone.getTimeZone("Pacific/Honolulu"))));
	}

	@Test
	void diffCarriesBetweenFields() {
		LocalDate.DateDiff diff = LocalDate.from(5, 1, 2024).getDiff(LocalDate.from(1, 3, 2023));
		// Mar 1, 2023 to Jan 5, 2024: 10 months to Jan 1, then 4 days.
		assertEquals("DateDiff [0y, 10m, 4d]", diff.toString());
		assertEquals(10, diff.totalMonths);
		// Mar 31, 2022 to Mar 1, 2024 matches 1 year to Mar 31, 2023, 11 months to Feb 29, 2024,
		// then 1 day.
		assertEquals("DateDiff [1y, 11m, 1d]", LocalDate.from(1, 3, 2024).getDiff(LocalDate.from(31, 3, 2022)).toString());
		assertEquals("DateDiff [0y, 0m, 0d]", LocalDate.from(1, 3, 2024).getDiff(LocalDate.from(1, 3, 2024)).toString());
	}

	@Test
	void withRejectsDaysOutsideTheMonth() {
		// Day 30 in February 2024, month 13 and day 0 are all rejected.
		assertThrows(IllegalArgumentException.class, () -> LocalDate.from(30, 2, 2024));
		assertThrows(IllegalArgumentException.class, () -> LocalDate.from(1, 13, 2024));
		assertThrows(IllegalArgumentException.class, () -> LocalDate.from(5, 3, 2024).withDay(0));
	}
}
