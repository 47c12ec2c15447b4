package ca.ralvivio.util1.group;

/** The comparison used by a criteria between its property and its value.
 * The constant names are what goes over the wire as "op".
 */
public enum GOperator {
  /** equal */
  EQ,
  /** not equal */
  NE,
  /** less than */
  LT,
  /** less than or equal */
  LE,
  /** greater than */
  GT,
  /** greater than or equal */
  GE,
  /** matches a pattern */
  LIKE,
  /** is one of the values of a list */
  IN;
} // end of GOperator
