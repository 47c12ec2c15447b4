package ca.ralvivio.util1.group;

import ca.ralvivio.util1.JoinList;

/** A group whose members are combined with "or". */
public class GOr extends Group {

    private static final long serialVersionUID = 1L;

    public String toString() {
        return new JoinList(" or ", items()).toString();
    } // end of permit to display the component of this object.

    @Override
    public Group add(Group g) {
        items().add(g);
        return g;
    } // end of add
} // end of GOr
