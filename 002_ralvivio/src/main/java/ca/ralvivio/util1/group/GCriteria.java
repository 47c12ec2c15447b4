package ca.ralvivio.util1.group;

import java.util.Collections;
import java.util.List;

/** The code for a single criteria
 */
public class GCriteria extends Group {
  private static final long serialVersionUID = 1L;

  /** The identifier for this property. */
  public String id;

  /** The operator to compare the data. */
  public GOperator operator;

  /** The value for the operation. */
  public Object value;

  /** Constructor using the needed components inside. 
   * 
   * @param id the identifier for this property.
   * @param operator the operator used for this criteria.
   * @param value the value used inside this criteria. */
  public GCriteria (final String id, final GOperator operator, final Object value) {
    this.id = id;
    this.operator = operator;
    this.value = value;
  } // end of GCriteria

  /** Constructor for the object to create GSON reading. */
  public GCriteria() {
  } // end of GCriteria

  public String toString() {
    return id + " " + operator + " " + value;
  } // end of toString

  public List<Group> items() {
    return Collections.emptyList();
  } // end of items

  public Group add(final Group group) {
    throw new UnsupportedOperationException();
  } // end of add

  /** return the Id of the criteria for this group.
   */
  public String getId() {
    return id;
  } // end of getting the id for this group.

  /** return the operator of the criteria for this group.
   */
  public GOperator getOperator() {
    return operator;
  } // return the operator from the group.
  
  /** return the value of the criteria for this group.
   */
  public Object getValue() {
    return value;
  } // end of getting the value from the operator.
} // end of GCriteria
