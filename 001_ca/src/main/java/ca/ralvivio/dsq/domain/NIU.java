package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * An identifier: a value within the identifier system named by oid(). Two identifiers are equal
 * when both their oid and value are.
 */
public abstract class NIU implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String      value;

    protected NIU(String value) {
        if (value == null) throw new NullPointerException("value");
        this.value = value;
    }

    public abstract String oid();

    public String value() {
        return value;
    }

    @Override
    public int hashCode() {
        return 31 * oid().hashCode() + value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NIU)) return false;
        NIU other = (NIU) obj;
        return oid().equals(other.oid()) && value.equals(other.value());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + value + ", oid=" + oid() + "]";
    }
}
