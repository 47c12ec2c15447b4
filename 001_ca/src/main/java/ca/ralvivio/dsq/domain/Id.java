package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * An instance identifier (HL7 II): the extension within the root.
 */
public final class Id implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String       root, extension;

    public Id(String root, String extension) {
        this.root = root;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "Id [root=" + root + ", extension=" + extension + "]";
    }
}
