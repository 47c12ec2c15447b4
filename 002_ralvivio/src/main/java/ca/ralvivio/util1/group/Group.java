package ca.ralvivio.util1.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a tree of conditions: a group holds other groups or criteria.
 */
public abstract class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Group> items;

    public Group() {
        items = new ArrayList<Group>();
    } // end of creating a new container for the group.

    public List<Group> items() {
        return items;
    } // end of returning the items.

    public List<Group> getItems() {
        return items;
    } // end of items

    public abstract Group add(final Group g);

    public static void simplifiy(final Group g) {
        simplifyGroup(g);
    } // end of simplify the container.

    /**
     * @param g
     * @return true if the values has been modified.
     */
    private static boolean simplifyGroup(final Group g) {
        if (g instanceof GAnd) {
            return simplifyAnd((GAnd) g);
        } else if (g instanceof GOr) {
            return simplifyOr((GOr) g);
        }
        return false;
    } // end of simplifying the group.

    private static boolean simplifyOr(final GOr g) {
        boolean simplified;
        do {
            simplified = false;
            for (Group e : g.items()) {
                simplified |= simplifyGroup(e);
            }
        } while (simplified);

        simplified = false;
        List<Group> flattenedItems = new ArrayList<Group>();
        for (Group group : g.items()) {
            // Si le groupe est de meme type, alors on le fusionne
            if (group instanceof GOr) {
                flattenedItems.addAll(group.items());
                simplified = true;
            } else {
                flattenedItems.add(group);
            }
        }

        if (simplified) {
            g.items().clear();
            g.items().addAll(flattenedItems);
        }
        return simplified;
    }

    private static boolean simplifyAnd(final GAnd g) {
        boolean simplified;
        do {
            simplified = false;
            for (Group e : g.items()) {
                simplified |= simplifyGroup(e);
            }
        } while (simplified);

        simplified = false;
        List<Group> flattenedItems = new ArrayList<Group>();
        for (Group group : g.items()) {
            // Si le groupe est de meme type, alors on le fusionne
            if (group instanceof GAnd) {
                flattenedItems.addAll(group.items());
                simplified = true;
            } else {
                flattenedItems.add(group);
            }
        }

        if (simplified) {
            g.items().clear();
            g.items().addAll(flattenedItems);
        }
        return simplified;
    }
}
