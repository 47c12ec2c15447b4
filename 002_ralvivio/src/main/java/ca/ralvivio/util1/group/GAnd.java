package ca.ralvivio.util1.group;

import ca.ralvivio.util1.JoinList;

/** A group whose members are all combined with "and". */
public class GAnd extends Group {

  private static final long serialVersionUID = 1L;

  /**
   * Returns the string form for this <code>GAnd</code> object.
   * This joins the <code>toString()</code> form of each member, separated with ' and '.
   * 
   * @return the string form of this <code>GAnd</code> object
   * @see GCriteria#toString()
   * @see GOr#toString()
   */
  public String toString () {
    return new JoinList(" and ", items()).toString();
  } // end of toString

  public Group add(final Group g) {
    items().add(g);
    return g;
  }
} // end of GAnd
