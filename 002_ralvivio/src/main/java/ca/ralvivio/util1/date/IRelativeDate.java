package ca.ralvivio.util1.date;

import java.io.Serializable;

/**
 * A date that gives a calendar date once resolved, and that can be written to text and rebuilt by
 * DateUtil.restoreDate.
 */
public interface IRelativeDate extends Serializable {

	public LocalDate toAbsoluteDate();

	public String store();
}
