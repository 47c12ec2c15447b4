/*
 * Serializable mutable description of what a prescription asks to supply: the medication, total
 * quantity and days of supply, the first fill's quantity, expiry and expected use time, the number
 * of fills and their interval, and the quantity and use time of later fills.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.math.BigInteger;

public final class SupplyRequestItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public Quantity totalQuantity;
	public BigInteger totalDaysSupply;

	public Medication medication;

	public Long firstFillExpiryDate;
	public Quantity firstFillQuantity;
	public Duration firstFillExpectedUseTime;
	public Duration dispenseInterval;
	public BigInteger numberOfFills;

	public Quantity fillQuantity; // for subsequent items
	public Duration fillExpectedUseTime;

	public @Override String toString() {
		// Lists the medication first and groups totals, fill count and first-fill fields on their
		// own lines, so the printed order differs from the field order.
		return String.format(
				"SupplyRequestItem [medication=%s, \ntotalQuantity=%s, totalDaysSupply=%s, \nnumberOfFills=%s, \nfirstFillQuantity=%s, firstFillExpiryDate=%s, firstFillExpectedUseTime=%s, \ndispenseInterval=%s,\nfillQuantity=%s, fillExpectedUseTime=%s]",
				medication, totalQuantity, totalDaysSupply, numberOfFills, firstFillQuantity, firstFillExpiryDate,
				firstFillExpectedUseTime, dispenseInterval, fillQuantity, fillExpectedUseTime);
	}
}
