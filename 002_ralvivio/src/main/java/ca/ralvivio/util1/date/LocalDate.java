/*
 * Immutable calendar date stored as a day count from 1970-01-01, with one shared instance per day
 * count. Each factory reduces its input to that count and passes it to getInstance, which builds
 * an instance from the shared UTC calendar under LOCK or reuses the cached one. Arithmetic methods
 * position the same calendar under LOCK, apply Calendar.add, and return the result through
 * fromCalendar, fromTimeInMillisUTC and fromDayFrom1970. today reads the replaceable time source
 * and shifts it by the local zone offset. Comparisons also accept incomplete IPartialDate values
 * by looking only at their year and month.
 */
package ca.ralvivio.util1.date;

import ca.ralvivio.util1.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents a date without any time/timezone info
 * 
 * 
 */
public final class LocalDate implements IPartialDate, IRelativeDate {
    
    /**
     * Maps each day count to its single instance; getInstance and readResolve are the only
     * writers, and putIfAbsent makes a racing thread adopt the instance stored first.
     */
    static final private ConcurrentHashMap<Integer, LocalDate> cache = new ConcurrentHashMap<Integer, LocalDate>(200);
    
    
    /**
     * Equals 86,400,000, the length of a day with no offset applied, so millisecond values divide
     * straight into day counts.
     */
    static private final int MILLISECOND_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Mutable state shared by every instance. All shown uses hold LOCK and reset the calendar to a
     * cleared UTC state first, because leftover fields would shift the next result. The locale
     * given here sets the week rules behind weekOfYear.
     */
    static private final Calendar myCalendar = Calendar.getInstance(TimeZoneProvider.getTimeZone(), LocaleProvider.getLocale());
    static private final TimeZone utc = TimeZone.getTimeZone("GMT");
    /**
     * Default clock read by today; tests or callers can replace it through setTimeSource.
     */
    static private TimeSource timeSource = new SystemClock();
    static private final Object LOCK = new Object(); 



    public static synchronized void setTimeSource(TimeSource source) {
    	if (source == null) {
    		throw new IllegalArgumentException("source is null");
    	}
    	timeSource = source;
    }
    
    /**
     * Returns the single cached instance for the given dayFrom1970, creating it if needed.
     */
    private static LocalDate getInstance(int dayFrom1970) {
    	// Boxing once lets get and putIfAbsent use the same key.
    	Integer key = dayFrom1970;
        LocalDate localDate = cache.get(key); 
        if (localDate == null) {
        	localDate = new LocalDate(dayFrom1970);
        	LocalDate putByOtherThreadJustNow = cache.putIfAbsent(key, localDate);
        	if (putByOtherThreadJustNow != null) {
        		localDate = putByOtherThreadJustNow;
        	}
        }

    	return localDate;
    }

    public static LocalDate from (IPartialDate partial) {
        if (partial == null) {
            return null;
        } else if (partial instanceof LocalDate) {
            return (LocalDate)partial;
        } else {
            // Fields the partial omits are taken from today, so a year-only partial keeps today's
            // month and day in that year.
            LocalDate date = LocalDate.today();
            Integer year = partial.getYear();
            if (year != null) {
                date = date.withYear(year);
            }
            
            Integer month = partial.getMonth();
            if (month != null) {
                // Out-of-range months are clamped rather than rejected, because withMonth throws
                // outside 1 to 12.
                if (month < 1) {
                    month = 1;
                } else if (month > 12) {
                    month = 12;
                }
                date = date.withMonth(month);
            }
            
            Integer day = partial.getDay();
            if (day != null) {
                // Compared against the month already chosen, so day 31 in February 2023 becomes
                // 28.
                if (day > date.getMonthEnd()) { 
                    day = date.getMonthEnd();
                } else if (day < 1) {
                    day = 1;
                }
                date = date.withDay(day);
            }
            
            return date;
        }
    }
    
    public static LocalDate from (int day, int month, int year) {
        // Starts from today only to reach a valid calendar; with() throws when the month is
        // outside 1 to 12, the day is below 1, or the day is past that month's end.
        return LocalDate.today().with(day, month, year);
    }
    
    public static LocalDate fromCalendar (Calendar c) {
        if (c == null) {
            return null;
        } else {
            // Works on a copy so the caller's calendar is not changed. The fields are read in
            // c's own zone.
            Calendar copy = (Calendar) c.clone();
            int cdate = copy.get(Calendar.DATE);
            int cmonth = copy.get(Calendar.MONTH);
            int cyear = copy.get(Calendar.YEAR);
            
            // Rebuilds the same year, month and day at UTC midnight. The millisecond value is then
            // an exact multiple of a day, so fromTimeInMillisUTC recovers the day count with no
            // remainder.
            copy.clear();
            copy.setTimeZone(utc);
            copy.set(Calendar.DATE, cdate);
            copy.set(Calendar.MONTH, cmonth);
            copy.set(Calendar.YEAR, cyear);
            
            return fromTimeInMillisUTC(copy.getTimeInMillis());
        }
        

    }

    public static LocalDate fromDayFrom1970 (short dayFrom1970) {
        return fromDayFrom1970((int)dayFrom1970);
    }

    public static LocalDate fromDayFrom1970 (int dayFrom1970) {
    	return getInstance(dayFrom1970);
    }
    
    public static LocalDate nullSafefromDayFrom1970(Short dayFrom1970) {
        if (dayFrom1970 == null) {
            return null;
        } else {
            // The cast unboxes the Short, and the int is boxed again to reach the Integer
            // overload.
            return nullSafefromDayFrom1970((int)dayFrom1970);
        }
    }
    
    
    public static LocalDate nullSafefromDayFrom1970(Integer dayFrom1970) {
        if (dayFrom1970 == null) {
            return null;
        } else {
            return fromDayFrom1970((int)dayFrom1970);
        }
    }
    
    
    public static LocalDate fromTimeInMillisLOCAL(Long timeInMillis)  {
        if (timeInMillis == null) {
            return null;
        } else {
            
            TimeZone tz = TimeZoneProvider.getTimeZoneNoCopy();
            // The offset is taken at that instant, so daylight saving is included. At time 0 with
            // an offset of +3,600,000 the adjusted value is 3,600,000, which gives day 0.
            int offset = tz.getOffset(timeInMillis);
            long adjustedTimeInMillis = timeInMillis + offset;
            // Integer division truncates toward zero, so a negative remainder needs one day
            // subtracted to floor the result. For -1 ms the division gives 0 and the decrement
            // makes it -1, which is 1969-12-31.
            long modulo = adjustedTimeInMillis % MILLISECOND_PER_DAY;
            int day = (int)(adjustedTimeInMillis / MILLISECOND_PER_DAY);
            if (modulo != 0) {
                if (modulo < 0) {
                    --day;
                }
            }
            return fromDayFrom1970(day);
        }
    }
    
    public static LocalDate fromTimeInMillisUTC(Long timeInMillis)  {
        if (timeInMillis == null) {
            return null;
        } else {
            // Same flooring as the local variant, with no offset applied.
            long modulo = timeInMillis % MILLISECOND_PER_DAY;
            int day = (int)(timeInMillis / MILLISECOND_PER_DAY);
            if (modulo != 0) {
                if (modulo < 0) {
                    --day;
                }
            }
            return fromDayFrom1970(day);
        }
    }
    
    
    public static List<LocalDate> generateList(LocalDate start, LocalDate end) {
        List<LocalDate> dates = new ArrayList<LocalDate>();
        // Both ends are included; the list is empty when start is after end, and a null argument
        // throws NullPointerException.
        for (int i = start.dayFrom1970; i <= end.dayFrom1970; i++) {
            dates.add(fromDayFrom1970(i));
        }
        
        return dates;
    }

    
    public static LocalDate getFirstDayOfWeek(LocalDate dateInTheWeek) {

        // dayOfWeek runs 1 for Sunday to 7 for Saturday, so this steps back to Sunday. Day 0, a
        // Thursday (5), gives -4, which is Sunday 1969-12-28.
        return fromDayFrom1970((dateInTheWeek.dayFrom1970 - dateInTheWeek.dayOfWeek) + 1);
    }


    public static LocalDate getLastDayOfWeek(LocalDate dateInTheWeek) {

        // Moves forward to Saturday of the same week; day 0 gives 0 + 7 - 5 = 2, which is
        // 1970-01-03.
        return fromDayFrom1970((dateInTheWeek.dayFrom1970 + 7) - dateInTheWeek.dayOfWeek);
    }
    
    
    public static LocalDate today() {
    	// The instant is turned into a day in the zone from TimeZoneProvider, so the result
    	// depends on that zone as well as the clock.
    	long currentTimeInMillis = timeSource.currentTimeInMillis();
    	return fromTimeInMillisLOCAL(currentTimeInMillis);
    }
    
    /**
     * Used only when restoring from serialization.
     */
    private LocalDate(byte day, int dayFrom1970, byte dayOfWeek, byte month, int year, int monthEnd, byte weekOfYear) {
    	this.day = day;
    	this.dayFrom1970 = dayFrom1970;
    	this.dayOfWeek = dayOfWeek;
    	this.month = month;
    	this.year = year;
    	// monthEnd arrives as int and is narrowed back to byte; month lengths fit.
    	this.monthEnd = (byte) monthEnd; 
    	this.weekOfYear = weekOfYear;
    }
    
    private LocalDate(int dayFrom1970) {
        // Required because myCalendar is shared. The lock is reentrant, so building an instance
        // from inside the locked arithmetic methods does not block.
        synchronized (LOCK) {
            
            myCalendar.clear();
            myCalendar.setTimeZone(utc);
            // After clear() the calendar stands at 1970-01-01 UTC, so adding the day count lands
            // on the target date.
            myCalendar.add(Calendar.DATE, dayFrom1970);
            this.day = (byte) myCalendar.get(Calendar.DATE);
            this.dayFrom1970 = dayFrom1970;
            // Calendar months are 0-based; stored months are 1 to 12.
            this.month = (byte) (myCalendar.get(Calendar.MONTH) + 1);
            this.year = myCalendar.get(Calendar.YEAR);
            this.dayOfWeek = (byte) myCalendar.get(Calendar.DAY_OF_WEEK);
            this.monthEnd = (byte) myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Follows the first-day-of-week and minimal-days rules of the locale myCalendar was
            // built with.
            this.weekOfYear = (byte) myCalendar.get(Calendar.WEEK_OF_YEAR);
        }
    }


    private static final long serialVersionUID = 1L;
    final public byte day;
    final public int dayFrom1970;
    final public byte dayOfWeek;
    final public byte month;
    final public int year;
    final private byte monthEnd;
    final public byte weekOfYear;


    /**
     * Swaps each deserialized object for the cached instance of that day, so reference checks like
     * the one in compareTo keep working. The copying constructor restores the stored fields
     * without touching the calendar.
     */
    private Object readResolve() {
    	Integer key = dayFrom1970;
        LocalDate localDate = cache.get(key); 
        if (localDate == null) {
        	localDate = new LocalDate(day, dayFrom1970, dayOfWeek, month, year, monthEnd, weekOfYear);
        	LocalDate putByOtherThreadJustNow = cache.putIfAbsent(key, localDate);
        	if (putByOtherThreadJustNow != null) {
        		localDate = putByOtherThreadJustNow;
        	}
        }

    	return localDate;
	}


	@Override
    public boolean after(IPartialDate date) {
        if (date instanceof LocalDate) {
            // compareTo takes the fastCompare path here, using day counts.
            return this.compareTo(date) > 0;
        } else {
            // A null argument fails here with NullPointerException, since instanceof is false for
            // null.
            if (date.isComplete()) {
                return after(LocalDate.from(date));
            } else {
                if (date.getMonth() != null && date.getYear() != null) {
                    // With only year and month known, the day is ignored, so a date inside that
                    // month is neither after nor before it.
                    return (this.year > date.getYear() || (this.year == date.getYear() && this.month > date.getMonth()));
                } else if (date.getYear() != null) {
                    return (this.year > date.getYear());
                } else {
                    // With no year the partial cannot be placed, so it is never reported as
                    // earlier.
                    return false;
                }
            }
        }
    }
    
    
    public boolean afterOrEquals(LocalDate date) {
    	return this.compareTo(date) >= 0;
    }
    

    @Override
    public boolean before(IPartialDate date) {
        if (date instanceof LocalDate) {
            return this.compareTo(date) < 0;
        } else {
            if (date.isComplete()) {
                return before(LocalDate.from(date));
            } else {
                if (date.getMonth() != null && date.getYear() != null) {
                    // Mirrors after: for example, 2024/3/5 is before year 2024 month 4 but not
                    // before year 2024 month 3.
                    return (this.year < date.getYear() || (this.year == date.getYear() && this.month < date.getMonth()));
                } else if (date.getYear() != null) {
                    return (this.year < date.getYear());
                } else {
                    return false;
                }
            }
        }
    }
    
    
    public boolean beforeOrEquals(LocalDate date) {
    	return this.compareTo(date) <= 0;
    }


    @Override
    public int compareTo(IPartialDate o) {
        if (this == o) {
            return 0;
        }

        // When o is neither before nor after, for example a year-month partial covering this date,
        // the result is 0.
        if (o instanceof LocalDate) {
            return fastCompare((LocalDate) o);
        } else if (this.before(o)) {
            return -1;
        } else if (this.after(o)) {
            return 1;
        } else {
            return 0;
        }
    }

    private int fastCompare(LocalDate o) {
        if (this.dayFrom1970 == o.dayFrom1970) {
            return 0;
        } else {
            // The sign gives the order and the value is the number of days apart.
            return this.dayFrom1970 - o.dayFrom1970;
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocalDate other = (LocalDate) obj;
        // Only the day count is compared; every other field is derived from it.
        if (dayFrom1970 != other.dayFrom1970) {
            return false;
        }
        return true;
    }

    public int getMonthEnd() {
        return monthEnd;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only dayFrom1970, matching equals.
        result = prime * result + dayFrom1970;
        return result;
    }
    
    public Calendar toCalendar() {
        return toCalendar(TimeZoneProvider.getTimeZone());
    }

    public Calendar toCalendar(TimeZone timeZone) {
    	if (timeZone == null) {
    		throw new NullPointerException("timeZone");
    	}

        Calendar calendar = Calendar.getInstance(timeZone, LocaleProvider.getLocale());
        // clear() puts the calendar at midnight of 1970-01-01 in the given zone, so the result is
        // midnight of this date in that zone.
        calendar.clear();
        calendar.add(Calendar.DATE, dayFrom1970);
        
        return calendar;
    }

    @Override
    public String toString() {
        // Prints year/month/day unpadded, then the day count followed by "ed".
        return "" + year + "/" + month + "/" + day + " " + dayFrom1970 + "ed";
    }
    
    
    public LocalDate plusDay(int day) {
    	if (day == 0) {
    		return this;
    	} else {
    	    LocalDate date;
    		synchronized (LOCK) {
    			myCalendar.clear();			
    			myCalendar.setTimeZone(utc);
    			// Adding the day count to the cleared UTC calendar gives this date; the second add
    			// applies the change. fromCalendar clones myCalendar before the constructor can
    			// clear it again.
    			myCalendar.add(Calendar.DATE, dayFrom1970);
    			myCalendar.add(Calendar.DATE, day);
    			date = LocalDate.fromCalendar(myCalendar);
    		}
    		return date;
    	}
    }
    
    public LocalDate plusYear(int year) {
    	if (year == 0) {
    		return this;
    	} else {
    	    LocalDate date;
    		synchronized (LOCK) {
    			myCalendar.clear();			
    			myCalendar.setTimeZone(utc);
    			myCalendar.add(Calendar.DATE, dayFrom1970);
    			// Calendar.add pins the day to the target month's end, so adding one year to
    			// 2024/2/29 gives 2025/2/28.
    			myCalendar.add(Calendar.YEAR, year);
    			date = LocalDate.fromCalendar(myCalendar);
    		}
    		return date;
    	}
    }
    
    public LocalDate plusMonth(int month) {
    	if (month == 0) {
    		return this;
    	} else {
	    	LocalDate date;
    		synchronized (LOCK) {
		    	myCalendar.clear();		    	
		    	myCalendar.setTimeZone(utc);
		    	myCalendar.add(Calendar.DATE, dayFrom1970);
		    	// Pinned the same way: adding one month to 2023/1/31 gives 2023/2/28.
		    	myCalendar.add(Calendar.MONTH, month);
		    	date = LocalDate.fromCalendar(myCalendar);
    		}
    		return date;
		}
    }
    
    public LocalDate withDay (int day) {
    	if (this.day == day) {
            return this;
        } else if (day < 1 || day > getMonthEnd()) {
            throw new IllegalArgumentException("day must be between 1 and " + getMonthEnd());
        } else {
    		LocalDate date;
        	synchronized (LOCK) {
        		myCalendar.clear();	
        		myCalendar.setTimeZone(utc);
        		myCalendar.add(Calendar.DATE, dayFrom1970);
        		// The range check above keeps the shift inside the current month.
        		myCalendar.add(Calendar.DATE, day - this.day);
        		date = LocalDate.fromCalendar(myCalendar);
    		}

	        return date;
    	}
    }


    public LocalDate withMonth (int month) {
        if (this.month == month) {
            return this;
        } else if (month < 1 || month > 12) {
        	throw new IllegalArgumentException("month must be between 1 and 12");
		} else {
            LocalDate date;
    		synchronized (LOCK) {
	            myCalendar.clear();
	            myCalendar.setTimeZone(utc);
	            myCalendar.add(Calendar.DATE, dayFrom1970);
	            // Shifting by the month difference keeps the year; a day past the new month's end
	            // is pinned, so 2023/1/31 with month 2 gives 2023/2/28.
	            myCalendar.add(Calendar.MONTH, month - this.month);
	            date = LocalDate.fromCalendar(myCalendar);
        	}
        	return date;
        }
    }


    public LocalDate withDayEndOfMonth () {
        return this.withDay(getMonthEnd());
    }
    
    
    public LocalDate withYear (int year) {

	    if (this.year == year) {
	        return this;
	    } else {
	        LocalDate date;
    		synchronized (LOCK) {
				myCalendar.clear();
				myCalendar.setTimeZone(utc);
				myCalendar.add(Calendar.DATE, dayFrom1970);
				// No range is checked; the day is pinned as in plusYear.
				myCalendar.add(Calendar.YEAR, year - this.year);
				date = LocalDate.fromCalendar(myCalendar);
    		}
	        return date;
	    }
    }

    
    public LocalDate withWeekOfYear(int weekOfYear) {

        if (this.weekOfYear == weekOfYear) {
            return this;
        } else if (weekOfYear < 1 || weekOfYear > 52) {
            throw new IllegalArgumentException("year must be between 1 and 52");
        } else {
            LocalDate date;
            synchronized (LOCK) {
                myCalendar.clear();
                myCalendar.setTimeZone(utc);
                myCalendar.add(Calendar.DATE, dayFrom1970);
                // Whole-week steps keep the day of the week and move to the requested week number
                // of the current numbering.
                myCalendar.add(Calendar.WEEK_OF_YEAR, weekOfYear - this.weekOfYear);
                date = LocalDate.fromCalendar(myCalendar);
            }
            return date;
        }
    }


    
    
    private LocalDate with(int day, int month, int year) {
        if (this.day == day && this.month == month && this.year == year) {
            return this;
        } else if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month must be between 1 and 12");
        } else if (day < 1) {
            throw new IllegalArgumentException("day must be > 1");
        } else {
            LocalDate date;
            synchronized (LOCK) {
                myCalendar.clear();
                myCalendar.setTimeZone(utc);
                myCalendar.add(Calendar.DATE, dayFrom1970);
                // The month is moved before the year, and Calendar pins the day at each step; the
                // day is then set explicitly below, so the pinning does not change the result.
                myCalendar.add(Calendar.MONTH, month - this.month);
                myCalendar.add(Calendar.YEAR, year - this.year);
                
                int monthEnd = myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                if (day > monthEnd) {
                    throw new IllegalArgumentException("day must be < " + monthEnd);
                } else {
                    // Setting the day after the range check cannot roll into the next month.
                    myCalendar.set(Calendar.DAY_OF_MONTH, day);
                    date = LocalDate.fromCalendar(myCalendar);
                }
            }
            return date;
        }
    }


    /**
     * 
     * @param newDayOfWeek
     * @return a new LocalDate whose Day of Week is the given newDayOfWeek
     */
    public LocalDate withDayOfWeek(int newDayOfWeek) {
        //could be performed using withDay and adding the diff in the month
        if (newDayOfWeek < Calendar.SUNDAY || newDayOfWeek > Calendar.SATURDAY) {
            throw new IllegalArgumentException("invalid dayOfWeek : " + newDayOfWeek);
        }

        if (dayOfWeek == newDayOfWeek) {
            return this;
        } else {
            // Stays in the same Sunday-to-Saturday week: Thursday (5) to Monday (2) moves back 3
            // days.
            int diff = newDayOfWeek - dayOfWeek;
            return fromDayFrom1970(dayFrom1970 + diff);
        }
    }

    public long toTimeInMillisUTC() {
    	return toCalendar(utc).getTimeInMillis();
    }


    @Override
    public LocalDate clone() {
        // Returning the same object is enough because instances are immutable and shared.
        return this;
    }

    public static void main(String[] args) {

        System.out.println(LocalDate.today());
    }


	@Override
	public String formatHyphen() {
		// The pattern strings are handed unchanged to LocalDateFormat.
		return LocalDateFormat.format(this, "yyyy-MM-dd");
	}

	@Override
	public String formatSlash() {
	
		return LocalDateFormat.format(this, "yyyy/MM/dd");
	}
	
	
	public String formatTextual() {
		
		return LocalDateFormat.format(this, "d MMMM yyyy");
	}
	


	@Override
	public Integer getDay() {
		return (int) this.day;
	}


	@Override
	public Integer getMonth() {
		return (int) this.month;
	}

	@Override
	public Integer getYear() {
		return this.year;
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public LocalDate toAbsoluteDate() {
		return this;
	}

	
	@Override
	public String store() {
		// Form read back by restore, for example "LocalDate;0" for 1970-01-01.
		return "LocalDate;" + String.valueOf(this.dayFrom1970);
	}
	
	public static LocalDate restore(String s) {
		if (StringUtils.isNotBlank(s)) {
			try {
				String[] split = s.split(";");
				// Returns null for blank text, another prefix, a wrong field count, or a number
				// that does not parse; parse errors are swallowed by the catch.
				if (split.length == 2 && split[0].equals("LocalDate")) {
					return fromDayFrom1970(Integer.parseInt(split[1]));
				}
			} catch (Exception e) {
				//swallow
			}
		}

		return null;
	}
	
	
	//Calculate Diff between 2 Dates

	public static class DateDiff {
		public int years;
		public int months;
		public int days;
		/**
		 * totalMonths and totalDays are filled from the same comparison, so they share its sign.
		 */
		public int totalMonths;
		public int totalDays;
		@Override
		public String toString() {
			return "DateDiff [" + years + "y, " + months + "m, " + days + "d]";
		}

		
	}
	
	public DateDiff getDiff(LocalDate date) {
	    if (date == null) {
	        throw new NullPointerException("date");
	    }
	    int diffYear  = year  - date.year;
	    int diffMonth = month - date.month;
	    // Borrows a month when this day is earlier, and a year when the month is. E.g.
	    // 2024/3/5 vs 2024/1/20 gives 0y, 1m, 14d, with totalDays 45.
	    int diffDay   = day   - date.day;
	    if( diffDay < 0 ){
	        diffMonth--;
	        // Measures the days from the anniversary one month before this date, which can exceed
	        // a plain day subtraction across a short month.
	        diffDay = dayFrom1970 - date.plusMonth(diffYear * 12 + diffMonth).dayFrom1970;
	    }
	    // A year is borrowed only when diffYear is positive, so when this date precedes date the
	    // parts can stay negative.
	    if( diffMonth < 0 && diffYear > 0 ){
	        diffYear--;
	        diffMonth += 12;
	    }
	    
	    DateDiff diff = new DateDiff();
	    diff.years = diffYear;
	    diff.months = diffMonth;
	    diff.days = diffDay;
	    diff.totalMonths = diff.years * 12 + diff.months;
	    // Exact signed day difference, independent of the month borrowing above.
	    diff.totalDays = this.dayFrom1970 - date.dayFrom1970;
	    return diff;
	}


	/**
	 * Return the number of month between this date and 'date'.
	 * If this date's day of month is before the day of month of 'date', it returns 1 less.
	 */
	public int getMonthDiff(LocalDate date) {
	    if (date == null) {
	        throw new NullPointerException("date");
	    }
	    int diffYear  = year  - date.year;
	    int diffMonth = month - date.month;
	    // For 2024/3/5 against 2024/1/20 this gives 2, and the earlier day of month lowers it to
	    // 1.
	    int diff = diffYear * 12 + diffMonth;
	    if (day < date.day) {
	        diff--;
	    }
	    return diff;
	}
	
	/**
	 * Return the number of year between this date and 'date'.
	 * If this date is before date.withYear(year), it returns 1 less.
	 */
	public int getYearDiff(LocalDate date) {
	    if (date == null) {
	        throw new NullPointerException("date");
	    }
	    int diff  = year  - date.year;
	    // The anniversary of date in this year is pinned by withYear, so a February 29 start
	    // counts as February 28 in a non-leap year. 2024/3/5 against 2000/6/1 gives 24, then 23
	    // because June 1 has not yet been reached.
	    if (this.before(date.withYear(year))) {
	    	diff--;
	    }
	    return diff;
	}
	
}
