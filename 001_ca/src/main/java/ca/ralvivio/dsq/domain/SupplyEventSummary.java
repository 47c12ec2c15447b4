/*
 * Serializable mutable summary of dispenses against a prescription: first and last pickup dates
 * with the quantity handed over each time, fills made and remaining, remaining total quantity and
 * total supplied amount.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.math.BigInteger;

public class SupplyEventSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	public Long lastDispensePickupDate;
	public Quantity lastDispensedQuantity;

	public Long firstDispensePickupDate;
	public Quantity firstDispensedQuantity;

	public BigInteger fillsRemaining;

	public Quantity remainingTotalQuantity;
	
	public BigInteger numberOfFillMadeAgainstRx;

	public Quantity totalSuppliedAmount;
	
	@Override
	public String toString() {
		// Builds multi-line text after the "SES :" header, one field per line; null fields print
		// as "null".
		return String.format(
				"SES : \nlastDispensePickupDate=%s, \nlastDispensedQuantity=%s, \nfirstDispensePickupDate=%s, \nfirstDispensedQuantity=%s, \nfillsRemaining=%s, \nremainingTotalQuantity=%s, \nnumberOfFillMadeAgainstRx=%s, \ntotalSuppliedAmount=%s]",
				lastDispensePickupDate, lastDispensedQuantity, firstDispensePickupDate, firstDispensedQuantity,
				fillsRemaining, remainingTotalQuantity, numberOfFillMadeAgainstRx, totalSuppliedAmount);
	}
}
