/*
 * A Code fixed to its own CODE_SYSTEM constant for profile codes, built from a code value with or
 * without display text.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

import ca.ralvivio.dsq.domain.Code;

public class ProfilCode extends Code {
	private static final long serialVersionUID = 1L;
	public static final String CODE_SYSTEM = "2.16.124.10.101.1.60.1.200.10";

	public ProfilCode(final String code, final String text) {
		super(code, CODE_SYSTEM, text);
	}

	public ProfilCode(final String code) {
		// With this constructor the display text is left null.
		super(code, CODE_SYSTEM, null);
	}

	@Override
	public String toString() {
		return "Profil [code=" + code + "]";
	}
}
