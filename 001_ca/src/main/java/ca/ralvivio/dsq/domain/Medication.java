/*
 * A mutable drug-product bean with no explicit constructor: every field starts null, is set by
 * direct assignment, and toString prints them all.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A drug product as prescribed or dispensed. Every field is public and nullable.
 */
public final class Medication implements Serializable {

    private static final long    serialVersionUID = 1L;

    public Code                  code;
    public String                name, description;
    public Code                  formCode;
    public Quantity              packageQuantity;
    public Code                  packageContainerFormCode;
    public ArrayList<Ingredient> ingredients;
    public String                lotNumberText;
    /**
     * Kept as raw text rather than as a Long, so no date parsing happens here.
     */
    public String                expirationTime;

    @Override
    public String toString() {
        // The output order differs from the field order: ingredients is printed last, after
        // expirationTime.
        return String.format("Medication [code=%s, name=%s, description=%s, formCode=%s, packageQuantity=%s, packageContainerFormCode=%s, lotNumberText=%s, expirationTime=%s, ingredients=%s]",
                code, name, description, formCode, packageQuantity, packageContainerFormCode, lotNumberText, expirationTime, ingredients);
    }
}
