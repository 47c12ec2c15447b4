/*
 * Reuses ChapterCode's constructors, so a subcategory code carries the chapter CODE_SYSTEM; only
 * its text label differs.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

public class SubCategoryCode extends ChapterCode {
	private static final long serialVersionUID = 1L;

	public SubCategoryCode(final String code, final String text) {
		super(code, text);
	}

	public SubCategoryCode(final String code) {
		super(code);
	}

	@Override
	public String toString() {
		return "SubCategory [code=" + code + "]";
	}
}
