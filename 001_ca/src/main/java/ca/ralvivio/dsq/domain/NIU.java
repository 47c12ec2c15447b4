package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * An identifier: a value within the identifier system named by oid().
 */
public abstract class NIU implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String      value;

    protected NIU(String value) {
        this.value = value;
    }

    public abstract String oid();

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + value + ", oid=" + oid() + "]";
    }
}
