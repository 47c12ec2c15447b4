package ca.ralvivio.util1.date;

import ca.ralvivio.util1.StringUtils;

/**
 * A date counted from today: so many years, months and days after (or, negative, before) the day it
 * is resolved. Stored as "RelativeDate;days;months;years".
 */
public final class RelativeDate implements IRelativeDate {
	private static final long serialVersionUID = 1L;

	private final int days;
	private final int months;
	private final int years;

	private RelativeDate(int days, int months, int years) {
		this.days = days;
		this.months = months;
		this.years = years;
	}

	/**
	 * Years first, then months (the day clamped to the month end), then days.
	 */
	@Override
	public LocalDate toAbsoluteDate() {
		return LocalDate.today().plusYear(years).plusMonth(months).plusDay(days);
	}

	@Override
	public String store() {
		return "RelativeDate;" + days + ";" + months + ";" + years;
	}

	/**
	 * Returns null when the text is blank or not in the stored format.
	 */
	public static RelativeDate restore(String s) {
		if (StringUtils.isNotBlank(s)) {
			String[] split = s.split(";");
			if (split.length == 4 && split[0].equals("RelativeDate")) {
				try {
					return new RelativeDate(Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}
}
