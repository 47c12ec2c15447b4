package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

/**
 * Application of the IBApplicationProvider - The client application that supports the prescription management.
 * 
 * <p>
 * This element represents the application that created the prescription, not the application that is interacting with
 * PCS to process the transactions.
 * </p>
 */
public final class Application implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public final String id; // Mandatory An identifier for the application, vendor or provider. Suggest you use OID and
                            // using a method that ensures uniqueness. If hashed then must be sha1 or better
    public final String shortName; // A short name for the provider/application. Mandatory - 20 character max string
    public final String name; // Mandatory - the name of the application.
    public final String version;
    
    public Application(String id, String shortName, String name, String version) {
        // id, shortName and name are mandatory. shortName is capped at 20 characters, so a
        // 21-character name is rejected.
        if (Helper.isBlank(id)) throw new IllegalArgumentException("id is blank");
        if (Helper.isBlank(shortName)) throw new IllegalArgumentException("shortname is blank");
        if (shortName.length() > 20) throw new IllegalArgumentException("shortName length is > 20");
        if (Helper.isBlank(name)) throw new IllegalArgumentException("name is blank");
        this.id = id;
        this.shortName = shortName;
        this.name = name;
        // version is optional. When given it must be a plain positive integer with no leading zero
        // and no dot: "12" passes, while "012" and "1.2" fail.
        if (version != null) {
            // These specific checks run before the numeric test so each case reports its own
            // message.
            if (version.startsWith("0")) throw new IllegalArgumentException("version should not start with 0");
            if (version.contains(".")) throw new IllegalArgumentException("version should not contains . (dots)");
            if (!Helper.isNumeric(version)) throw new IllegalArgumentException("version should be numeric positive");
        }
        this.version = version;
    }
    
    public Application(String id, String shortName, String name) {
        this(id, shortName, name, null);
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = PRIME * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final Application other = (Application) obj;
        return name.equals(other.name) && id.equals(other.id);
    }

    @Override
    public String toString() {
        // shortName is not printed.
        return String.format("Application [%s %s %s]", id, name, version);
    }

}
