/*
 * Describes one observation report listed in a lab result: type, title, status with its time,
 * specimen collection window and an abnormal flag. A static helper pulls bracketed keywords out of
 * a title string.
 */
package ca.ralvivio.dsq.domain.labo.getlist;

import ca.ralvivio.dsq.domain.Code;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaboReportHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	public Code reportType;

	public String title;

	public Code status;

	public Long statusEffectiveTime;

	public Long specimenCollectionStartDatetime;

	public Long specimenCollectionEndDatetime;

	public boolean anormalFlag;

	// Matches text enclosed in square brackets, without nested brackets
	private static final Pattern pattern = Pattern.compile("\\[([^\\[\\]]*)\\]");

	// Returns every bracketed keyword found in the title
	public static List<String> getKeywords(final String title) {
		final List<String> list = new ArrayList<>();
		final Matcher matcher = pattern.matcher(title);
		// For the title "A [x] B [y]" this yields ["x", "y"]; "[a[b]]" yields only "b", because
		// the pattern rejects inner brackets; "[]" adds an empty string.
		while (matcher.find()) {
			list.add(matcher.group(1));
		}
		return list;
	}

	@Override
	public String toString() {
		// The specimen collection times are not part of this text form.
		return "LaboReportHeader [reportType=" + reportType + ", title=" + title + ", status=" + status
				+ ", statusEffectiveTime=" + statusEffectiveTime + ", anormalFlag=" + anormalFlag + "]";
	}

}
