package org.hl7.v3.dm2;

/**
 * Filter codes that tell which records a query returns according to their detected issues.
 */
public enum IssueFilterCode {
	/**
	 * All records, with or without issues
	 */
	ISSFA,
	/**
	 * Only the records that have issues
	 */
	ISSFI,
	/**
	 * Only the records that have issues not yet managed
	 */
	ISSFU;
}
