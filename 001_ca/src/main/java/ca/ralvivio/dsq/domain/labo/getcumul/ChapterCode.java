/*
 * A Code whose code system is always the CODE_SYSTEM constant, so callers give only the code value
 * and, optionally, its display text.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

import ca.ralvivio.dsq.domain.Code;

public class ChapterCode extends Code {
	private static final long serialVersionUID = 1L;
	public static final String CODE_SYSTEM = "2.16.124.10.101.1.60.1.200.1";

	public ChapterCode(final String code, final String text) {
		super(code, CODE_SYSTEM, text);
	}

	public ChapterCode(final String code) {
		// With this constructor the display text is left null.
		super(code, CODE_SYSTEM, null);
	}

	@Override
	public String toString() {
		return "Chapter [code=" + code + "]";
	}
}
