/*
 * Checks DateUtil formatting, parsing and date arithmetic against fixed calendars. The at helper
 * builds a calendar from DateUtil.newCalendar with all fields cleared and takes a 1-based month,
 * so expected values carry no leftover seconds or milliseconds. Text output is French; bad input
 * gives null from the parsers and IllegalArgumentException from the name lookups.
 */
package ca.ralvivio.util1.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	private static Calendar at(int y, int m, int d, int h, int min) {
		Calendar c = DateUtil.newCalendar();
		// Clearing removes the current time, so seconds and milliseconds are zero.
		c.clear();
		// Calendar months start at 0, hence m - 1.
		c.set(y, m - 1, d, h, min);
		return c;
	}

	@Test
	void datesAsTextAndBack() {
		Calendar c = at(2024, 3, 5, 8, 15);
		c.set(Calendar.SECOND, 7);
		c.set(Calendar.MILLISECOND, 42);
		long ms = c.getTimeInMillis();

		assertEquals("2024-03-05 08:15", DateUtil.format(ms, "yyyy-MM-dd HH:mm"));
		assertEquals("", DateUtil.format(null, "yyyy"));
		assertEquals("5 mars 2024", DateUtil.nonThreadSafeFormat(ms, "d MMMM yyyy"));
		assertEquals("2024-03-05", DateUtil.dtoc(ms));
		assertEquals("2024-03-05", DateUtil.dtoc(c));
		assertEquals("20240305", DateUtil.dtos(c));
		assertEquals("2024-03-05: 08H15", DateUtil.ttoc(ms));
		// Every field down to milliseconds, zero-padded: 2024 03 05 08 15 07 042.
		assertEquals("20240305081507042", DateUtil.calendarToDataString(c));
		// 495 minutes is 8 hours 15.
		assertEquals("08:15", DateUtil.convertTimeToString(495, ':'));
		// Negative minutes wrap back from midnight: -30 becomes 23:30.
		assertEquals("23:30", DateUtil.mtos(-30, ':'));

		assertEquals("août", DateUtil.toMonthString(Calendar.AUGUST));
		assertEquals("décembre", DateUtil.toMonthString(Calendar.DECEMBER));
		// Weekdays are indexed from 0 for Sunday; true gives the short form.
		assertEquals("dimanche", DateUtil.toDayWeekString(0, false));
		assertEquals("sam", DateUtil.toDayWeekString(6, true));

		assertEquals(at(2024, 3, 5, 8, 15).getTimeInMillis(), DateUtil.stod("202403050815").getTimeInMillis());
		assertEquals(at(2024, 3, 5, 0, 0).getTimeInMillis(), DateUtil.ctod("2024/03/05").getTimeInMillis());
		assertEquals(at(2024, 3, 5, 8, 15).getTimeInMillis(), DateUtil.dataStringToCalendar("202403050815").getTimeInMillis());
		assertEquals(Locale.CANADA_FRENCH, DateUtil.parseLocale("fr_CA"));

		// Oct 5 to Feb 10 is four whole months; a fifth would need Mar 5.
		assertEquals(4, DateUtil.nbMonthBetween(at(2020, 10, 5, 0, 0), at(2021, 2, 10, 0, 0)));
		// July 2000 to June 2024 is 23 full years, since the 24th anniversary only comes in July.
		assertEquals(23, DateUtil.nbYearsBetween(at(2000, 7, 1, 0, 0), at(2024, 6, 1, 0, 0)));
		assertEquals(at(2024, 3, 5, 0, 0).getTimeInMillis(), DateUtil.getTimeAtMidnight(c).getTimeInMillis());
	}

	@Test
	void badTextGivesNull() {
		assertNull(DateUtil.stod("pas une date"));
		// Month 13 is rejected rather than rolled into the next year, and trailing text is
		// rejected too.
		assertNull(DateUtil.ctod("2024/13/05"));
		assertNull(DateUtil.ctod("2024-03-05x"));
		assertNull(DateUtil.dataStringToCalendar("2024"));
		assertNull(DateUtil.parseLocale("zz_CA"));
		// Month indexes run 0 to 11 like Calendar, so 12 is out of range.
		assertThrows(IllegalArgumentException.class, () -> DateUtil.toMonthString(12));
		assertThrows(IllegalArgumentException.class, () -> DateUtil.toDayWeekString(7, true));
	}

	@Test
	void monthsCountOnlyOnceTheDayIsReached() {
		// A month counts only once the day of month is reached: Mar 5 to Apr 4 is 0, Apr 5 is 1,
		// and one day short of a year is 11 months and 0 years.
		assertEquals(0, DateUtil.nbMonthBetween(at(2024, 3, 5, 0, 0), at(2024, 4, 4, 0, 0)));
		assertEquals(1, DateUtil.nbMonthBetween(at(2024, 3, 5, 0, 0), at(2024, 4, 5, 0, 0)));
		assertEquals(11, DateUtil.nbMonthBetween(at(2023, 3, 5, 0, 0), at(2024, 3, 4, 0, 0)));
		assertEquals(0, DateUtil.nbYearsBetween(at(2023, 3, 5, 0, 0), at(2024, 3, 4, 0, 0)));
	}
}
