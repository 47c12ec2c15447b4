/*
 * One result line inside a Chapter: the coded test and measured value, the low, high and reference
 * range values, and an abnormality and a position string. Every field is null unless set.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ValueWithUnit2;

import java.io.Serializable;

public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	public Code code;

	public ValueWithUnit2 value;

	public ValueWithUnit2 valueRangeLow;

	public ValueWithUnit2 valueRangeHigh;

	public ValueWithUnit2 valueRangeReference;

	public String abnormality;

	public String position;

	@Override
	public String toString() {
		return "Result [code=" + code + ", value=" + value + ", valueRangeLow=" + valueRangeLow
				+ ", valueRangeHigh=" + valueRangeHigh + ", valueRangeReference=" + valueRangeReference
				+ ", abnormality=" + abnormality + ", position=" + position + "]";
	}
}
