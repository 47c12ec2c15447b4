/*
 * An immutable drug ingredient. The constructor sets five final fields once, any of which may be
 * null, and toString prints all of them.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public final class Ingredient implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Code         code;
    public final String       name;
    public final String       protocolIdentifier;
    /**
     * Boxed Boolean, so it can be true, false or null; nothing in this class reads it.
     */
    public final Boolean      negation;
    public final Quantity     quantity;

    public Ingredient(Code code, String name, String protocolIdentifier, Boolean negation, Quantity quantity) {
        this.code = code;
        this.name = name;
        this.protocolIdentifier = protocolIdentifier;
        this.negation = negation;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // quantity prints as its value followed by its unit.
        return String.format("Ingredient [code=%s, name=%s, protocolIdentifier=%s, negation=%s, quantity=%s]", code, name,
                protocolIdentifier, negation, quantity);
    }
}
