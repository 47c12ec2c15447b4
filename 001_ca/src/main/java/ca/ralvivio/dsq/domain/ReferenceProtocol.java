/*
 * Pairs an Id with a Code in an immutable holder. toString nests the Id's own format, which shows
 * both root and extension.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A protocol the prescription refers to.
 */
public final class ReferenceProtocol implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Id           id;
    public final Code         code;

    public ReferenceProtocol(Id id, Code code) {
        this.id = id;
        this.code = code;
    }

    @Override
    public String toString() {
        return "ReferenceProtocol [id=" + id + ", code=" + code + "]";
    }
}
