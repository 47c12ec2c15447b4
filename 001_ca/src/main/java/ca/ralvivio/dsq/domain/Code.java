/*
 * Coded value: a required code string with an optional code system and display text. Equality and
 * hashing look only at code, so Code("A", "x") equals Code("A", "sys", "y").
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public class Code implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String       code, codeSystem, text;

    public Code(String code) {
        this(code, null);
    }

    /**
     * Rejects a null code with NullPointerException, and an empty or whitespace-only code such as
     * "  " with IllegalArgumentException. codeSystem is left null here.
     */
    public Code(String code, String text) {
        if (code == null) throw new NullPointerException("code");
        if (code.isEmpty() || code.trim().isEmpty()) throw new IllegalArgumentException("code is blank");
        this.code = code;
        this.codeSystem = null;
        this.text = text;
    }

    public Code(String code, String codeSystem, String text) {
        if (code == null) throw new NullPointerException("code");
        if (code.isEmpty() || code.trim().isEmpty()) throw new IllegalArgumentException("code is blank");
        this.code = code;
        this.codeSystem = codeSystem;
        this.text = text;
    }

    @Override
    public String toString() {
        // Shows the code system, under the label oid, only when one is set.
        return this.codeSystem == null ? String.format("Code [value=%s, text=%s]", code, text)
                : String.format("Code [value=%s, oid=%s, text=%s]", code, codeSystem, text);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Uses instanceof rather than class equality, so subclass instances with the same code
        // also compare equal.
        if (obj instanceof Code) return code.equals(((Code) obj).code);
        return false;
    }

}
