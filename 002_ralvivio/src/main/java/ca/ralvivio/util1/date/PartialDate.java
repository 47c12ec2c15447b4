/*
 * Year, optional month and optional day, with a day allowed only when a month is present, kept as
 * shared immutable instances. from encodes the three fields into one number through the static
 * hashCode and looks that number up in a concurrent cache, creating a validated instance when it
 * is missing. A complete triple is also checked by building a LocalDate, which rejects days past
 * the month's end. compareTo orders year, then month, then day, with a missing field sorting
 * first, and before and after rely on it. store and restore convert to and from a
 * semicolon-separated text form.
 */
package ca.ralvivio.util1.date;

import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * a partial representation of DAY/MONTH/YEAR (national format)
 * can be day month and year or month and year or year
 * includes only 1 day of the same month, cant be 12 january and 5 may
 *
 */
final public class PartialDate implements IPartialDate, IRelativeDate {
    /**
     * Keyed by the packed number from the static hashCode, so from and readResolve find instances
     * by their field values.
     */
    static final private ConcurrentHashMap<Integer, PartialDate> cache = new ConcurrentHashMap<Integer, PartialDate>(200);
    private static final long serialVersionUID = 1L;
    final private Integer day;
    final private Integer month;
    final private Integer year;

    private PartialDate(Integer day, Integer month, Integer year) {
        if (year == null) {
            throw new NullPointerException("year should always be not null");
        }
        // A day without a month is refused, so the known fields always run from the year downward.
        if (day != null && month == null) {
            throw new NullPointerException("month cant be null if day is not null");
        }

        if (month != null && (month < 1 || month > 12)) {
            throw new IllegalArgumentException("month must be between 1 and 12 but is " + month);
        }
        if (day != null && (day < 1 || day > 31)) {
            throw new IllegalArgumentException("day must be between 1 and 31 but is " + day);
        }

        if (day != null && month != null && year != null) {
            // The returned date is discarded; the call only throws for an impossible date such as
            // 31/2/2023.
            LocalDate.from(day, month, year);
        }

        this.day = day;
        this.month = month;
        this.year = year;
    }
    
    private Object readResolve() {
    	int hashCode = this.hashCode();
        // Deserialized objects go through the constructor again, so invalid stored fields are
        // rejected before being cached.
        PartialDate partialDate = cache.get(hashCode); 
        if (partialDate == null) {
        	partialDate = new PartialDate(day, month, year);
        	PartialDate putByOtherThreadJustNow = cache.putIfAbsent(hashCode, partialDate);
        	if (putByOtherThreadJustNow != null) {
        		partialDate = putByOtherThreadJustNow;
        	}
        }

    	return partialDate;
	}

    
    public static PartialDate from (Integer day, Integer month, Integer year) {
    	// The same packed number serves as cache key and hash.
    	int hashCode = hashCode(day, month, year);
        PartialDate partialDate = cache.get(hashCode); 
        if (partialDate == null) {
        	partialDate = new PartialDate(day, month, year);
        	PartialDate putByOtherThreadJustNow = cache.putIfAbsent(hashCode, partialDate);
        	if (putByOtherThreadJustNow != null) {
        		partialDate = putByOtherThreadJustNow;
        	}
        }

    	return partialDate;
    }

    public static PartialDate from (LocalDate localDate) {
    	if (localDate == null) {
    		return null;
    	}
        // A LocalDate's fields are always set, so the result is a complete date.
        return from(Integer.valueOf(localDate.day), Integer.valueOf(localDate.month), Integer.valueOf(localDate.year));
    }

    
    @Override
    public int hashCode() {
    	return hashCode(day, month, year);
    }
    
    private static int hashCode(Integer day, Integer month, Integer year) {
        //that way we get nice sorted by year
        int result = 0;
        // Packs the fields into decimal positions: 5/3/2024 gives 20240305, and year 2024 alone
        // gives 20240000, so the numbers sort by year first.
        if (year != null) {
            result += year * 10000;
        }
        if (month != null) {
            result += month * 100;
        }
        if (day != null) {
            result += day;
        }
        return result;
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
        PartialDate other = (PartialDate) obj;
        // Each field is compared with null treated as a value of its own, matching the null-aware
        // packing in hashCode.
        if (day == null) {
            if (other.day != null) {
                return false;
            }
        } else if (!day.equals(other.day)) {
            return false;
        }
        if (month == null) {
            if (other.month != null) {
                return false;
            }
        } else if (!month.equals(other.month)) {
            return false;
        }
        if (year == null) {
            if (other.year != null) {
                return false;
            }
        } else if (!year.equals(other.year)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "" + year + "/" + month + "/" + day;
    }

    @Override
    public String formatHyphen() {
        JoinList list = new JoinList("-", 3);
        // Fields are added from year down to day, each zero-padded, and missing ones are skipped,
        // so a year-month date has two parts.
        if (year != null) {
            list.add(StringUtils.leftPad(year.toString(), 4, '0'));
        }
        if (month != null) {
            list.add(StringUtils.leftPad(month.toString(), 2, '0'));
        }
        if (day != null) {
            list.add(StringUtils.leftPad(day.toString(), 2, '0'));
        }

        return list.toString();
    }

    @Override
    public String formatSlash() {
        JoinList list = new JoinList("/", 3);
        if (year != null) {
            list.add(StringUtils.leftPad(year.toString(), 4, '0'));
        }
        if (month != null) {
            list.add(StringUtils.leftPad(month.toString(), 2, '0'));
        }
        if (day != null) {
            list.add(StringUtils.leftPad(day.toString(), 2, '0'));
        }
        return list.toString();
    }

    @Override
    public Integer getDay() {
        return day;
    }

    @Override
    public Integer getMonth() {
        return month;
    }

    @Override
    public Integer getYear() {
        return year;
    }

    @Override
	public boolean after(IPartialDate date) {
        return compareTo(date) > 0;
	}


    @Override
    public boolean before(IPartialDate date) {
        return compareTo(date) < 0;
	}



    @Override
    public LocalDate toAbsoluteDate() {
        return LocalDate.from(this);
    }

	@Override
	public boolean isComplete() {
		return this.day != null && this.month != null && this.year != null;
	}
	
	@Override
	public String store() {
		// A missing field is written as the text "null" by string concatenation, which restore
		// reads back as null.
		return "PartialDate;"+ this.getDay()+";" + this.getMonth()+";"+this.getYear();
	}

	public static PartialDate restore(String s) {
		if (StringUtils.isNotBlank(s)) {
			String[] split = s.split(";");
			// Any parse or validation failure is caught and gives null. The instance is built with
			// the constructor, not through from, so it is equal to the cached one but is not that
			// object.
			if (split.length == 4 && split[0].equals("PartialDate")) {
				try {
					Integer d = split[1].equals("null") ? null : Integer.parseInt(split[1]);
					Integer m = split[2].equals("null") ? null : Integer.parseInt(split[2]);
					Integer y = split[3].equals("null") ? null : Integer.parseInt(split[3]);

					return new PartialDate(d, m, y);
				} catch (Exception e) {
					//swallow
				}
			}
		}

		return null;
	}
	


        @Override
    public int compareTo(IPartialDate o) {
        if (o == null) {
            throw new NullPointerException("o");
        }
        if (this == o) {
            return 0;
        }
        
        // A missing field ranks below any value, so year 2024 alone sorts before 2024/3, and
        // 2024/3 before 2024/3/5.
        int i = compareNullFirst(this.getYear(), o.getYear());
        if (i == 0) {
            i = compareNullFirst(this.getMonth(), o.getMonth());
            if (i == 0) {
                i = compareNullFirst(this.getDay(), o.getDay());
            }
        } 
            
        return i;
    }
    
    private static int compareNullFirst(Integer o1, Integer o2) {
        // Reference equality covers two nulls and the same boxed object; equal values held in
        // different objects reach compareTo and also give 0.
        if (o1 == o2) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else  if (o2 == null) {
            return 1;
        } else {
            return o1.compareTo(o2);
        }
    }

        @Override
        public PartialDate clone() {
            // Returns the same object, which is enough because instances are immutable and shared.
            return this;
	}
}
