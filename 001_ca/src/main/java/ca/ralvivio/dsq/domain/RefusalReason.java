/*
 * A final value class with two fields. equals and hashCode both use only code and text, so equal
 * reasons always hash alike.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Why a fill was refused. Equal when code and text are equal.
 */
public final class RefusalReason implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Code         code;
    public final String       text;

    public RefusalReason(Code code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so a reason with no code or no text still hashes
        // without error.
        return Objects.hash(code, text);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof RefusalReason)) return false;
        RefusalReason other = (RefusalReason) obj;
        // Objects.equals treats two nulls as equal, so two reasons with null text compare equal
        // when their codes match.
        return Objects.equals(code, other.code) && Objects.equals(text, other.text);
    }

    @Override
    public String toString() {
        return "RefusalReason [code=" + code + ", text=" + text + "]";
    }
}
