/*
 * An immutable organisation with an identifier and a name. Only the name has a getter; the
 * identifier appears only in the output of toString.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public final class Organisation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final NIU         niu;
    private final String      name;

    public Organisation(NIU niu, String name) {
        this.niu = niu;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Organisation [niu=" + niu + ", name=" + name + "]";
    }
}
