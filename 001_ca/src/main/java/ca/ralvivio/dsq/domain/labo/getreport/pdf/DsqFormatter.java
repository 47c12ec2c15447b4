/*
 * Null-safe text formatting for the lab report PDF: each helper turns a possibly null value, code,
 * provider or location into a display string and returns "" instead of failing when the input is
 * null. The Long helpers delegate date and time rendering to DateUtil. formatLocation builds its
 * result with a trimming JoinList separated by ", ".
 */
package ca.ralvivio.dsq.domain.labo.getreport.pdf;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.StringUtils;
import ca.ralvivio.util1.date.DateUtil;

public final class DsqFormatter {
	/**
	 * Null gives ""; any other value is rendered by DateUtil.ttoc.
	 */
	public static String nvlt(Long value) {
		return (value == null) ? "" : DateUtil.ttoc(value);
	}

	/**
	 * Null gives ""; any other value is rendered by DateUtil.dtoc.
	 */
	public static String nvld(Long value) {
		return (value == null) ? "" : DateUtil.dtoc(value);
	}

	/**
	 * Only Boolean.TRUE gives "oui"; both false and null give "non".
	 */
	public static String nvlb(Boolean value) {
		return Boolean.TRUE.equals(value) ? "oui" : "non";
	}

	/**
	 * A null value matches neither instanceof test, so it reaches the explicit null check and
	 * yields "". Any other type falls back to toString.
	 */
	public static String nvl(Object value) {
		if (value instanceof String) {
			return nvl((String)value, "");
		}
		if (value instanceof Long) {
			return nvl((Long)value, "");
		}
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	public static String nvl(String value, String defaultValue) {
		return (value == null ? defaultValue : value);
	}

	public static String nvl(Long value, String defaultValue) {
		return (value == null ? defaultValue : String.valueOf(value));
	}

	/**
	 * Prefers the code's text and falls back to the raw code when the text is blank; a code where
	 * both are blank gives "".
	 */
	public static String formatCode(Code code) {
		if (code == null) {
			return "";
		}
		if (!StringUtils.isBlank(code.text)) {
			return code.text;
		}
		if (!StringUtils.isBlank(code.code)) {
			return code.code;
		}
		return "";
	}

	public static String formatAuthor(IProvider provider) {
		if (provider == null) {
			return "";
		}
		// With a college number the result is "first last(value)", with no space before the
		// parenthesis.
		if (provider.getNIU_COLLEGE() == null) {
			return provider.getFirstName() + " " + provider.getLastName();
		} else {
			return provider.getFirstName() + " " + provider.getLastName()
					+ "(" + provider.getNIU_COLLEGE().value() + ")";

		}
	}

	public static String formatLocation(ILocation location) {
		if (location == null) {
			return "";
		}
		JoinList list = new JoinList(", ");
		list.setTrim(true);
		// Code and name go through nvl, so a null becomes "", while the address fields are added
		// as they are.
		list.add(nvl(location.getCode()));
		list.add(nvl(location.getName()));
		Address address = location.getAddress();
		if (address != null) {
			list.add(address.street);
			list.add(address.city);
			list.add(address.state);
			list.add(address.country);
			list.add(address.postalCode);
			list.add(address.telecom);
		}
		return list.toString();
	}
}
