/*
 * Converts between epoch milliseconds, Calendar objects and several fixed text layouts:
 * yyyy-MM-dd, yyyyMMdd, yyyyMMddHHmm, the 17-digit yyyyMMddHHmmssSSS data string and hh:mm clock
 * strings. It also counts whole months and years between two calendars. Most calendars come from
 * newCalendar, which pairs TimeZoneProvider's zone with LocaleProvider's locale, so the same
 * millis render differently when those providers return other values. getTimeAtMidnight(Long) and
 * ttoc use Calendar.getInstance() instead. calendarToDataString builds the data string that the
 * dataStringTo* methods cut apart at fixed character offsets. The one piece of shared state is the
 * per-pattern formatter cache behind nonThreadSafeFormat.
 */
package ca.ralvivio.util1.date;

import ca.ralvivio.util1.Messages;
import ca.ralvivio.util1.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * Separator for dtoc and ttoc output; ctod uses its first character to normalize input and
     * strips that character before calling stod.
     */
    public static final String DTOC_SEP = "-";

    /**
     * Maps a pattern to a formatter built once and then reused; the map and the formatters it
     * holds have no synchronization.
     */
    private static Map<String, SimpleDateFormat> simpleDateFormatCache = new HashMap<>();

    /**
     * Builds a new formatter on every call, so the current locale and time zone from the providers
     * are read each time; a null instant gives an empty string.
     */
    public static String format(Long datetime, String pattern) {
        if (datetime == null) {
            return "";
        } else {
            SimpleDateFormat simpleDateFormat;

            simpleDateFormat = new SimpleDateFormat(pattern, LocaleProvider.getLocale());
            simpleDateFormat.setTimeZone(TimeZoneProvider.getTimeZone());
            return simpleDateFormat.format(new Date(datetime));
        }
    }

    /**
     * Reuses the cached formatter for the pattern, so the locale and zone in effect at the first
     * call for a pattern stay fixed for later calls. Callers must keep all use on one thread.
     */
    public static String nonThreadSafeFormat(Long datetime, String pattern) {
        if (datetime == null) {
            return "";
        } else {
            SimpleDateFormat sdf = DateUtil.simpleDateFormatCache.get(pattern);
            if (sdf == null) {
                sdf = new SimpleDateFormat(pattern, LocaleProvider.getLocale());
                sdf.setTimeZone(TimeZoneProvider.getTimeZone());
                DateUtil.simpleDateFormatCache.put(pattern, sdf);
            }
            return sdf.format(new Date(datetime));
        }
    }


    /**
     * Produces year, separator, 1-based month and day, each padded to two digits; for example,
     * month index 2 and day 5 give "-03-05" after the year. A null calendar gives "".
     */
    public static String dtoc(Calendar c) {
        String s = "";
        if (c != null)
            s = new StringBuilder(10).append(String.valueOf(c.get(Calendar.YEAR))).append(DTOC_SEP).append(DateUtil.padL((c.get(Calendar.MONTH) + 1), 2)).append(DTOC_SEP).append(DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2)).toString();

        return s;
    }

    /**
     * A null date gives "" rather than reaching the formatter.
     */
    public static String format(LocalDate date) {
        if (date == null)
            return "";
        return LocalDateFormat.format(date, "yyyy/MM/dd");
    }

    /**
     * Reads the instant in the provider time zone through getStrDateFromLong.
     */
    public static String dtoc(long l) {
        return DateUtil.getStrDateFromLong(l);
    }

    /**
     * Same fields as dtoc(Calendar) but with no separators, giving yyyyMMdd for a four-digit year.
     */
    public static String dtos(Calendar c) {
        String s = "";
        if (c != null)
            s = String.valueOf(c.get(Calendar.YEAR)) + DateUtil.padL(c.get(Calendar.MONTH) + 1, 2) + DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2);

        return s;
    }

    public static String dtos(Calendar c, int len) {
        String s = "";
        if (c != null) {
            s = String.valueOf(c.get(Calendar.YEAR)) + DateUtil.padL(c.get(Calendar.MONTH) + 1, 2) + DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2);
            // Keeps the last len characters of the eight-character yyyyMMdd string; for example,
            // len 6 drops the first two year digits and gives yyMMdd.
            s = s.substring(8 - len);
        }
        return s;
    }

    public static Calendar stod(String s) {
        //fonction utilisé pour lire des chaines de type AAAAMMJJHHMM (4+2+2+2+2 = 12 carac)
        if (StringUtils.isNotBlank(s)) {
            // An eight-character input is read as a date only; any other length is read with the
            // 12-character date-and-time pattern.
            String format = "yyyyMMddHHmm";
            if (s.length() == 8)
                format = "yyyyMMdd";
            SimpleDateFormat sdf = new SimpleDateFormat(format, LocaleProvider.getLocale());
            Calendar c = new GregorianCalendar(TimeZoneProvider.getTimeZone(), LocaleProvider.getLocale());
            try {
                // Parsing with a ParsePosition returns null instead of throwing on bad input.
                // setTime then fails on that null, and the catch turns the failure into a null
                // result.
                Date d = sdf.parse(s, new ParsePosition(0));
                c.setTime(d);
                return c;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Calendar ctod(String s) {
        // Both '/' and '-' become the separator, so either input style is accepted; a null string
        // fails here, outside the try.
        s = s.replace('/', DTOC_SEP.charAt(0));
        s = s.replace('-', DTOC_SEP.charAt(0));
        //formateur de la date en String (10 carac)
        String format = new StringBuilder(10).append("yyyy").append(DTOC_SEP).append("MM").append(DTOC_SEP).append("dd").toString();
        try {
            // The parsed value is discarded. This call only screens the text, and any exception it
            // throws makes the method return null.
            LocalDateFormat.parse(s, format);
            // Removes every separator character, leaving an eight-character yyyyMMdd string, which
            // stod then parses as a date only.
            return stod(s.replace(DTOC_SEP.charAt(0), '~').replaceAll("~", ""));
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Prepends at most one zero, so the result reaches toLength only when the number is one digit
     * short; with toLength 2, 5 becomes "05" and 12 stays "12".
     */
    private static String padL(int numberToPad, int toLength) {
        String stringToPad = String.valueOf(numberToPad);
        if ((stringToPad.length() < toLength)) {
            stringToPad = "0" + stringToPad;
        }
        return stringToPad;
    }


    /**
     * Transform a number of minutes into an hour and a minute.
     * Values above 1440 wrap around a day. The separator between the hour and the minute is optional, for example ':'.
     *
     * @param timeInMinutes
     * @param separator
     * @return the hour, in string format, hh[separator]mm
     */
    public static String convertTimeToString(Integer timeInMinutes, Character separator) {
        if (timeInMinutes == null) {
            return "";
        }

        // Only values above 1440 wrap. 1500 becomes 60, giving "01:00", while exactly 1440 is kept
        // and yields hour 24.
        if (timeInMinutes > 1440) {
            timeInMinutes = timeInMinutes % 1440;
        }
        int hour = timeInMinutes / 60;
        int minutes = timeInMinutes % 60;

        // The capacity is four digits, plus one when a separator is inserted between hour and
        // minutes.
        final StringBuilder b = new StringBuilder(separator == null ? 4 : 5);

        if (hour < 10) {
            b.append('0');
        }
        b.append(hour);

        if (separator != null) {
            b.append(separator);
        }

        if (minutes < 10) {
            b.append('0');
        }
        b.append(minutes);

        return b.toString();
    }

    /**
     * Widens the Short and delegates so both overloads share the same wrapping and padding.
     */
    public static String convertTimeToString(Short timeInMinutes, Character separator) {
        if (timeInMinutes == null) {
            return "";
        }
        return DateUtil.convertTimeToString(Integer.valueOf(timeInMinutes), separator);
    }


    /**
     * The instant is read in the provider time zone and locale.
     */
    public static Calendar getDateFromLong(final long date) {
        Calendar local = DateUtil.newCalendar();
        local.setTimeInMillis(date);

        return local;
    }

    /**
     * Gives yyyy-MM-dd for the instant as seen in the provider time zone.
     */
    public static String getStrDateFromLong(final long date) {
        Calendar local = DateUtil.newCalendar();
        local.setTimeInMillis(date);

        return DateUtil.dtoc(local);
    }

    /**
     * @param localTimeZoneCalendar Date with the local time zone
     * @return the time in long, at midnight
     */
    public static long getTimeAtMidnightInLong(final Calendar localTimeZoneCalendar) {
        // Midnight is taken in the calendar's own zone; the argument itself is not modified
        // because getTimeAtMidnight(Calendar) works on a clone.
        return DateUtil.getTimeAtMidnight(localTimeZoneCalendar).getTimeInMillis();
    }

    /**
     * @return the time in long for today, at midnight
     */
    public static long getTodayAtMidnightInLong() {
        return getTimeAtMidnightInLong(DateUtil.newCalendar());
    }

    /**
     * Clears hour, minute, second and millisecond on a clone, so the caller's calendar is left
     * unchanged.
     */
    public static Calendar getTimeAtMidnight(Calendar date) {
        Calendar local = (Calendar) date.clone();

        local.set(Calendar.HOUR_OF_DAY, 0);
        local.set(Calendar.MINUTE, 0);
        local.set(Calendar.SECOND, 0);
        local.set(Calendar.MILLISECOND, 0);

        return local;
    }

    public static Calendar getTimeAtMidnight(Long l) {
        if (l != null) {
            // Uses the JVM default zone and locale rather than the providers, so midnight here can
            // differ from midnight computed from newCalendar.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(l);
            // The calendar was created locally, so it can be changed in place without cloning.
            return DateUtil.getTimeAtMidnight(c, false);
        } else {
            return null;
        }
    }

    public static Calendar getTimeAtMidnight(Calendar date, boolean withClone) {
        // With withClone false, the caller's own calendar is truncated to midnight and then
        // returned.
        Calendar local = withClone ? (Calendar) date.clone() : date;

        local.set(Calendar.HOUR_OF_DAY, 0);
        local.set(Calendar.MINUTE, 0);
        local.set(Calendar.SECOND, 0);
        local.set(Calendar.MILLISECOND, 0);

        return local;
    }

    /**
     * Compute the nb month between 2 dates.
     * if dateSmall = dateBig, there is no difference between dates so the result is 0
     * A month is only counted once its day of month is reached.
     *
     * @param dateSmall
     * @param dateBig
     * @return the nb month between 2 dates
     */
    public static int nbMonthBetween(Calendar dateSmall, Calendar dateBig) {
        if (dateSmall == null || dateBig == null)
            throw new IllegalArgumentException("Arguments cannot be null");

        // nb year converted to month
        int nbMonth = (DateUtil.nbYearsBetween(dateSmall, dateBig) * 12);

        // Adds the month distance across the year boundary. For example, a small month index 10
        // and a big month index 1 add 12 - 10 + 1 = 3.
        if (dateBig.get(Calendar.MONTH) < dateSmall.get(Calendar.MONTH)) {
            nbMonth += 12 - dateSmall.get(Calendar.MONTH) + dateBig.get(Calendar.MONTH);
        } else if (dateBig.get(Calendar.MONTH) > dateSmall.get(Calendar.MONTH)) {
            nbMonth += dateBig.get(Calendar.MONTH) - dateSmall.get(Calendar.MONTH);
        }

        // With equal months and an earlier day, the year count was already reduced by one, so 11
        // months are added back. Example: month 3 day 20 to the same month two years later, day
        // 10, gives 1 year = 12 plus 11, so 23.
        if (dateBig.get(Calendar.MONTH) == dateSmall.get(Calendar.MONTH)) {
            if (dateBig.get(Calendar.DAY_OF_MONTH) < dateSmall.get(Calendar.DAY_OF_MONTH))
                nbMonth += 11;
            // nothing to add if == because no difference between the date
        } else {
            // When the months differ, a day of month not yet reached removes the last partial
            // month. Example: month 10 day 15 to month 1 day 10 of the next year gives 0 + 3 - 1 =
            // 2.
            if (dateBig.get(Calendar.DAY_OF_MONTH) < dateSmall.get(Calendar.DAY_OF_MONTH))
                nbMonth--;
        }

        return nbMonth;
    }

    /**
     * Give the difference in years between 2 dates
     *
     * @param dateSmall
     * @param dateBig
     * @return the number of complete years between the 2 dates
     */
    public static int nbYearsBetween(Calendar dateSmall, Calendar dateBig) {
        if (dateSmall == null || dateBig == null)
            throw new IllegalArgumentException("Arguments cannot be null");

        // Starts from the raw year difference and subtracts one if dateBig's month and day come
        // before dateSmall's. Equal dates give 0.
        int nbYears = dateBig.get(Calendar.YEAR) - dateSmall.get(Calendar.YEAR);

        if (dateBig.get(Calendar.MONTH) < dateSmall.get(Calendar.MONTH))
            nbYears--;
        else if (dateBig.get(Calendar.MONTH) == dateSmall.get(Calendar.MONTH) && dateBig.get(Calendar.DAY_OF_MONTH) < dateSmall.get(Calendar.DAY_OF_MONTH))
            nbYears--;

        return nbYears;
    }

    /**
     * Return the minutes from midnight (ex: current time is 8:20, result is 500)
     */
    public static int getMinutesFromMidnight() {
        // Reads the clock in the provider time zone; seconds are ignored.
        Calendar c = DateUtil.newCalendar();
        return c.get(Calendar.MINUTE) + c.get(Calendar.HOUR_OF_DAY) * 60;
    }

    /**
     * Cette methode sert a calculer le nombre de milli secondes dans un mois.
     * Utile lorsque l'on veut ajouter ou retrancher un mois en milli seconde a une date en millis.
     *
     * @return le nombre de millise secondes dans un mois
     */
    public static long getOneMonthInMillis() {
        Calendar start = DateUtil.newCalendar();
        // Only year, month and day are set, so both calendars keep the current time of day. The
        // result is therefore the span of 30 days between the 1st and the 31st, not the length of
        // any particular month.
        start.set(2009, 0, 1);

        Calendar end = DateUtil.newCalendar();
        end.set(2009, 0, 31);
        return (end.getTimeInMillis() - start.getTimeInMillis());
    }

    public static Locale parseLocale(String nl) {
        Locale locale = null;
        if (nl != null) {
            // Splits language_country_variant.
            String[] iso = nl.split("_");
            String language = "";
            String country = "";
            String variant = "";
            // The cases fall through on purpose: three parts set the variant, then try the
            // country, then the language. The locale is created only when the language is found,
            // so "xx_CA" gives null. An unknown country is left empty, so "en_XX" gives a
            // language-only locale. Other part counts give null.
            switch (iso.length) {
                case 3:
                    variant = iso[2];
                case 2:
                    boolean isValidISOCountry = Arrays.binarySearch(Locale.getISOCountries(), iso[1]) >= 0;
                    if (isValidISOCountry)
                        country = iso[1];
                case 1:
                    boolean isValidISOLanguage = Arrays.binarySearch(Locale.getISOLanguages(), iso[0]) >= 0;
                    if (isValidISOLanguage) {
                        language = iso[0];
                        locale = new Locale(language, country, variant);
                    }
            }
        }
        return locale;
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance(TimeZoneProvider.getTimeZone(), LocaleProvider.getLocale());
    }

    public static Calendar newCalendar(TimeZone zone) {
        if (zone == null)
            throw new NullPointerException("zone");
        return Calendar.getInstance(zone, LocaleProvider.getLocale());
    }

    public static Calendar newUTCCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"), LocaleProvider.getLocale());
    }

    public static String longToDataString(final long dateLong) {
        // Renders the instant in the provider zone as the 17-character data string.
        Calendar date = newCalendar();
        date.setTimeInMillis(dateLong);
        return calendarToDataString(date);
    }

    /**
     * Convertit un long en millisec en une date calendar dans le fuseau horaire local de l'application.
     *
     * @param date Date au format milli secondes
     * @return Calendar
     */
    public static Calendar getCalendarFromLong(final long date) {
        Calendar local = DateUtil.newCalendar();
        local.setTimeInMillis(date);

        return local;
    }

    /**
     * Format simple pour genere un string unique en fonction du millis (pas de time zone incluse).
     * Date et temps en format (yyyyMMddHHmmssSSS)
     *
     * @param time Calendar a formater
     * @return Le string format (yyyyMMddHHmmssSSS)
     */
    public static String calendarToDataString(Calendar time) {
        String ret = "";

        if (time != null) {
            String year = Integer.toString(time.get(Calendar.YEAR));
            // Each field gets zeros prepended, and then only its last two characters (three for
            // milliseconds) are kept. Month index 2 becomes "03", and millisecond 7 becomes "007".
            String month = "0" + Integer.toString(time.get(Calendar.MONTH) + 1);
            String day = "0" + Integer.toString(time.get(Calendar.DATE));
            String hour = "0" + Integer.toString(time.get(Calendar.HOUR_OF_DAY));
            String minute = "0" + Integer.toString(time.get(Calendar.MINUTE));
            String second = "0" + Integer.toString(time.get(Calendar.SECOND));
            String millisecond = "00" + Integer.toString(time.get(Calendar.MILLISECOND));

            // With a four-digit year, the result is 17 characters, which the dataStringTo* methods
            // rely on when cutting fields at fixed positions.
            ret = year + month.substring(month.length() - 2) + day.substring(day.length() - 2) + hour.substring(hour.length() - 2) + minute.substring(minute.length() - 2) + second.substring(second.length() - 2) + millisecond.substring(millisecond.length() - 3);
        }
        return ret;
    }

    public static String calendarToFormatedStringDate(Calendar time) {
        // These calendarToFormatted* methods build the data string first and then cut the wanted
        // fields out of it.
        return dataStringToFormatedStringDate(calendarToDataString(time));
    }

    public static String calendarToFormatedStringTime(Calendar time) {
        return dataStringToFormatedStringTime(calendarToDataString(time));
    }

    public static String calendarToFormatedStringTimeMilli(Calendar time) {
        return dataStringToFormatedStringTimeMilli(calendarToDataString(time));
    }

    public static String calendarToFormatedStringDateTime(Calendar time) {
        return dataStringToFormatedStringDateTime(calendarToDataString(time));
    }

    public static String calendarToFormatedStringDateTimeMilli(Calendar time) {
        return dataStringToFormatedStringDateTimeMilli(calendarToDataString(time));
    }

    /**
     * Needs at least 8 characters when not empty; a shorter non-empty string makes substring
     * throw. Empty or null gives "".
     */
    public static String dataStringToFormatedStringDate(String time) {
        StringBuilder newTime = new StringBuilder(8);
        if (time != null && time.length() > 0) {
            newTime.append(time.substring(0, 4) + "/");
            newTime.append(time.substring(4, 6) + "/");
            newTime.append(time.substring(6, 8));
        }
        return newTime.toString();
    }

    /**
     * Same positions as the slash form, with hyphens between the fields.
     */
    public static String dataStringToFormatedStringDateDash(String time) {
        StringBuilder newTime = new StringBuilder(8);
        if (time != null && time.length() > 0) {
            newTime.append(time.substring(0, 4) + "-");
            newTime.append(time.substring(4, 6) + "-");
            newTime.append(time.substring(6, 8));
        }
        return newTime.toString();
    }

    /**
     * Reads hour and minute from positions 8 to 12, so the input needs 12 characters.
     */
    public static String dataStringToFormatedStringTime(String time) {
        StringBuilder newTime = new StringBuilder(4);
        if (time != null && time.length() > 0) {
            newTime.append(time.substring(8, 10) + ":");
            newTime.append(time.substring(10, 12));
        }
        return newTime.toString();
    }

    /**
     * Needs the full 17-character data string and separates every field, milliseconds included,
     * with ':', giving HH:mm:ss:SSS.
     */
    private static String dataStringToFormatedStringTimeMilli(String time) {
        StringBuilder newTime = new StringBuilder(9);
        if (time != null && time.length() > 0) {
            newTime.append(time.substring(8, 10) + ":");
            newTime.append(time.substring(10, 12) + ":");
            newTime.append(time.substring(12, 14) + ":");
            newTime.append(time.substring(14, 17));
        }
        return newTime.toString();
    }

    /**
     * A date part and a time part are joined by one space; the date part cuts at its fixed
     * positions without checking the length first.
     */
    private static String dataStringToFormatedStringDateTime(String time) {
        StringBuilder newTime = new StringBuilder();
        if (time != null && time.length() > 0) {
            newTime.append(dataStringToFormatedStringDate(time));
            newTime.append(" " + dataStringToFormatedStringTime(time));
        }
        return newTime.toString();
    }

    private static String dataStringToFormatedStringDateTimeMilli(String time) {
        StringBuilder newTime = new StringBuilder();
        if (time != null && time.length() > 0) {
            newTime.append(dataStringToFormatedStringDate(time));
            newTime.append(" " + dataStringToFormatedStringTimeMilli(time));
        }
        return newTime.toString();
    }

    /**
     * Transforme une chaine de date de format unique vers un calendar.
     *
     * @param time String
     * @return le calendar a minuit, ou null si la chaine est trop courte
     */
    public static Calendar dataStringToCalendarAtMidnight(String time) {
        Calendar calendar = null;
        //yyyyMMdd, the time is set to midnight
        if (time != null && time.length() >= 8) {
            // Starts from the current instant; every time field is then overwritten, so only the
            // parsed date remains. Non-digit text makes parseInt throw.
            calendar = DateUtil.newCalendar();
            calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(4, 6)) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(time.substring(6, 8)));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    /**
     * Transforme une chaine de date de format unique vers un calendar.
     *
     * @param time
     * @return le calendar, ou null si la chaine est trop courte
     */
    public static Calendar dataStringToCalendar(String time) {
        Calendar calendar = null;
        //yyyyMMdd, optionally followed by HHmm
        if (time != null && time.length() >= 8) {
            calendar = DateUtil.newCalendar();
            calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(4, 6)) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(time.substring(6, 8)));
            // Twelve or more characters add hour and minute; anything beyond the minute is
            // ignored, and seconds and millis are always cleared.
            if (time.length() >= 12) {
                //yyyyMMddHHmm
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(8, 10)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
        }
        return calendar;
    }

    /**
     * Retourne l'heure courante dans le format de long.
     *
     * @return now() en milli secondes
     */
    public static long now() {
        // The epoch millisecond count does not depend on the calendar's zone, so this and nowUTC
        // read the same clock value.
        return newCalendar().getTimeInMillis();
    }

    /**
     * Retourne l'heure courante en UTC dans le format de long.
     *
     * @return nowUTC() en milli secondes
     */
    public static long nowUTC() {
        return newUTCCalendar().getTimeInMillis();
    }

    public static void debugPrint(String text, Calendar c) {
        if (c == null) {
            // A null calendar prints the label followed by "null".
            System.out.println((text == null ? "" : text) + " null");
        } else {
            System.out
                    .println((text == null ? "" : text)
                            + " "
                            + String.format("%s-%s-%s %s:%s:%s.%s.%s.%s",
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DATE),
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND),
                            c.get(Calendar.MILLISECOND),
                            "Z"
                                    + c.getTimeZone().getOffset(c.getTimeInMillis()),
                            c.getTimeZone().getOffset(c.getTimeInMillis())
                                    / 1000.0f
                                    / 60
                                    / 60
                                    + "h"));
        }
    }

    /**
     * Transformateur de date et temps en format (yyyy-MM-dd: HH'H'mm).
     * Separe par des "-" par defaut
     *
     * @param l Le date en format long
     * @return le String en format ci-dessus
     */
    public static String ttoc(long l) {
        return DateUtil.ttoc(l, true);
    }

    /**
     * Transformateur de date et temps en format (yyyy-MM-dd: HH'H'mm)
     *
     * @param l             Le date en format long
     * @param withSeparator Separe par des "-" si true...
     * @return le String en format ci-dessus
     */
    public static String ttoc(long l, boolean withSeparator) {
        return DateUtil.ttoc(l, withSeparator, false);
    }

    /**
     * Transformateur de date et temps en format (yyyy-MM-dd: HH'H'mm).
     *
     * @param l             Le date en format long
     * @param withSeparator Separe par des "-" si true...
     * @param withSeconds   Ajoute les secondes
     * @return le String en format ci-dessus
     */
    public static String ttoc(long l, boolean withSeparator, boolean withSeconds) {

        String s = "";
        Calendar c;
        // Uses the JVM default zone and locale, not the providers used by newCalendar.
        c = Calendar.getInstance();
        c.setTimeInMillis(l);

        // With separators the layout is year-MM-dd: HHHmm, for example "08H05" for 8:05. Without
        // separators it is yyyyMMddHHmm.
        s = new StringBuffer(10).append(String.valueOf(c.get(Calendar.YEAR))).
                append(withSeparator ? DTOC_SEP : "").
                append(DateUtil.padL((c.get(Calendar.MONTH) + 1), 2)).
                append(withSeparator ? DTOC_SEP : "").
                append(DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2)).
                append(withSeparator ? ": " : "").
                append(DateUtil.padL(c.get(Calendar.HOUR_OF_DAY), 2)).
                append(withSeparator ? "H" : "").
                append(DateUtil.padL(c.get(Calendar.MINUTE), 2)).
                toString();
        if (withSeconds) {
            // Seconds are appended after the minutes with no separator in either mode.
            s = s + DateUtil.padL(c.get(Calendar.SECOND), 2);
        }

        return s;
    }


    public static IRelativeDate restoreDate(String s) {
        if (StringUtils.isBlank(s)) {
            return null;
        }
        // The string is tried as a LocalDate, then a PartialDate, then a RelativeDate, and the
        // first non-null result wins. This order decides the type when more than one form could
        // read the same string.
        IRelativeDate date = LocalDate.restore(s);
        if (date == null) {
            date = PartialDate.restore(s);
            if (date == null) {
                date = RelativeDate.restore(s);
            }
        }
        return date;
    }

    public static String toMonthString(int month) {
        // The cases expect Calendar's zero-based month constants, so 0 to 11 are accepted and
        // anything else throws.
        switch (month) {
            case Calendar.JANUARY:
                return Messages.getString("JANVIER");
            case Calendar.FEBRUARY:
                return Messages.getString("FEVRIER");
            case Calendar.MARCH:
                return Messages.getString("MARS");
            case Calendar.APRIL:
                return Messages.getString("AVRIL");
            case Calendar.MAY:
                return Messages.getString("MAI");
            case Calendar.JUNE:
                return Messages.getString("JUIN");
            case Calendar.JULY:
                return Messages.getString("JUILLET");
            case Calendar.AUGUST:
                return Messages.getString("AOUT");
            case Calendar.SEPTEMBER:
                return Messages.getString("SEPTEMBRE");
            case Calendar.OCTOBER:
                return Messages.getString("OCTOBRE");
            case Calendar.NOVEMBER:
                return Messages.getString("NOVEMBRE");
            case Calendar.DECEMBER:
                return Messages.getString("DECEMBRE");

            default:
                throw new IllegalArgumentException("invalid month : " + month);
        }
    }

    // Day index from 0 (sunday) to 6 (saturday)
    public static String toDayWeekString(int i, boolean court) {
        String ret = "";
        switch (i) {
            case 0:
                ret = Messages.getString("DIM");
                break;
            case 1:
                ret = Messages.getString("LUN");
                break;
            case 2:
                ret = Messages.getString("MAR");
                break;
            case 3:
                ret = Messages.getString("MER");
                break;
            case 4:
                ret = Messages.getString("JEU");
                break;
            case 5:
                ret = Messages.getString("VEN");
                break;
            case 6:
                ret = Messages.getString("SAM");
                break;
            default:
                throw new IllegalArgumentException("invalid dayOfWeek " + i);
        }
        // The short form keeps the first three characters of the message text, so a message
        // shorter than three characters makes substring throw.
        return court ? ret.substring(0, 3) : ret;
    }

    public static String mtos(Integer minutesFromMidnight, Character sep) {
        if (minutesFromMidnight == null)
            return "";

        // A negative offset is moved forward by one day (1440 minutes), so -30 becomes 1410 and is
        // shown as 23:30 with ':' as the separator.
        int m = minutesFromMidnight;
        if (m < 0) {
            m = (int) (TimeUnit.DAYS.toMinutes(1) + m);
        }
        return DateUtil.convertTimeToString(m, sep);
    }

}
