/*
 * A TransactionBuilder is created with the criteria, collects warnings in its own list while the
 * response is read, and takes the result through setResult. build() then passes the builder to the
 * private constructor, which copies criteria, result and a snapshot of the warnings into final
 * fields.
 */
package ca.ralvivio.dsq.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One exchange with DSQ: the criteria sent, the result parsed from the response and the warnings
 * the parser raised. Built by a TransactionBuilder while the response is read.
 */
public class Transaction<Q, R extends Serializable> {

	private final Q criteria;
	private final R result;
	private final List<UnexpectedXMLResponseFormatWarning> warnings;

	private Transaction(TransactionBuilder<Q, R> builder) {
		this.criteria = builder.criteria;
		this.result = builder.result;
		// Copying the list means warnings added to the builder after build() do not appear in this
		// transaction.
		this.warnings = new ArrayList<UnexpectedXMLResponseFormatWarning>(builder.warnings);
	}

	public R getResult() {
		return result;
	}

	public String toStringShort() {
		// Prints only the criteria's simple class name (or null) and the warning count, leaving
		// out the result.
		return "Transaction [" + (criteria == null ? null : criteria.getClass().getSimpleName()) + ", warnings="
				+ warnings.size() + "]";
	}

	@Override
	public String toString() {
		return "Transaction [criteria=" + criteria + ", warnings=" + warnings + ", result=" + result + "]";
	}

	public static class TransactionBuilder<Q, R extends Serializable> {
		private final Q criteria;
		private R result;
		private final List<UnexpectedXMLResponseFormatWarning> warnings = new ArrayList<UnexpectedXMLResponseFormatWarning>();

		public TransactionBuilder(Q criteria) {
			this.criteria = criteria;
		}

		/**
		 * Returns the builder's live list, so callers record a warning by adding to it directly.
		 */
		public List<UnexpectedXMLResponseFormatWarning> getWarnings() {
			return warnings;
		}

		/**
		 * Returns this so calls can chain, as in new TransactionBuilder<>(q).setResult(r).build();
		 * if setResult is never called, the result stays null.
		 */
		public TransactionBuilder<Q, R> setResult(R result) {
			this.result = result;
			return this;
		}

		public Transaction<Q, R> build() {
			return new Transaction<Q, R>(this);
		}
	}
}
