package org.hl7.v3.dm2;

import ca.ralvivio.dsq.domain.Code;

/**
 * Holds one Code per value of the code system below. Each field is named by its code with a
 * leading underscore, since a Java identifier cannot start with a digit. Fields are not in numeric
 * order, so look them up by name.
 */
public final class ActDetectedIssueManagementCode {
    
	/**
	 * Static fields initialize in textual order, so this must stay above the Code fields that read
	 * it. Referring to it there by simple name would not compile, and a qualified reference would
	 * read null.
	 */
	public static String codeSystem = "2.16.840.1.113883.5.4";

	/**
	 * Therapy Appropriate
	 */
    public static Code _1 = new Code("1",codeSystem,"Therapy Appropriate");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Consulted Supplier
	 */
	public static final Code _19 = new Code("19",codeSystem,"Consulted Supplier");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Assessed Patient
	 */
	public static final Code _2 = new Code("2",codeSystem,"Assessed Patient");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * appropriate indication or diagnosis
	 */
	public static final Code _22 = new Code("22",codeSystem,"appropriate indication or diagnosis");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * prior therapy documented
	 */
	public static final Code _23 = new Code("23",codeSystem,"prior therapy documented\t");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Patient Explanation
	 */
	public static final Code _3 = new Code("3",codeSystem,"Patient Explanation");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Consulted Other Source
	 */
	public static final Code _4 = new Code("4",codeSystem,"Consulted Other Source");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Consulted Prescriber
	 */
	public static final Code _5 = new Code("5",codeSystem,"Consulted Prescriber");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Prescriber Declined Change
	 */
	public static final Code _6 = new Code("6",codeSystem,"Prescriber Declined Change");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Interacting Therapy No Longer Active/Planned
	 */
	public static final Code _7 = new Code("7",codeSystem,"Interacting Therapy No Longer Active/Planned");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Supply Appropriate
	 */
	public static final Code _14 = new Code("14",codeSystem,"Supply Appropriate");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Replacement
	 */
	public static final Code _15 = new Code("15",codeSystem,"Replacement");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Vacation Supply
	 */
	public static final Code _16 = new Code("16",codeSystem,"Vacation Supply");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Weekend Supply
	 */
	public static final Code _17 = new Code("17",codeSystem,"Weekend Supply");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Leave of Absence
	 */
	public static final Code _18 = new Code("18",codeSystem,"Leave of Absence");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * additional quantity on separate dispense
	 */
	public static final Code _20 = new Code("20",codeSystem,"additional quantity on separate dispense");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Other Action Taken
	 */
	public static final Code _8 = new Code("8",codeSystem,"Other Action Taken");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Provided Patient Education
	 */
	public static final Code _10 = new Code("10",codeSystem,"Provided Patient Education");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Added Concurrent Therapy
	 */
	public static final Code _11 = new Code("11",codeSystem,"Added Concurrent Therapy");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Temporarily Suspended Concurrent Therapy
	 */
	public static final Code _12 = new Code("12",codeSystem,"Temporarily Suspended Concurrent Therapy");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Stopped Concurrent Therapy
	 */
	public static final Code _13 = new Code("13",codeSystem,"Stopped Concurrent Therapy");  //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Instituted Ongoing Monitoring Program
	 */
	public static final Code _9 = new Code("9",codeSystem,"Instituted Ongoing Monitoring Program");  //$NON-NLS-1$//$NON-NLS-2$

	


}
