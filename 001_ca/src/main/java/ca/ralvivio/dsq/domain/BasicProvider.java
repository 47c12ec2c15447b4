/*
 * Immutable provider identity exposed through the Author getters: two identifiers, a first and
 * last name, and an optional represented organization and Code. Only the names are required, and
 * the identifiers may be null. Getters hand back the stored references unchanged, and toString
 * shows every field except code.
 */
package ca.ralvivio.dsq.domain;

public final class BasicProvider implements Author {

    private static final long serialVersionUID = 1L;

    private final NIU_I       niuI;
    private final NIU         niuCollege;
    private final String      firstName, lastName;
    private final ILocation   representedOrganization;
    private final Code        code;

    /**
     * Short form for callers without an organization or code. Both stay null, so
     * getRepresentedOrganization() and getCode() return null for such instances.
     */
    public BasicProvider(NIU_I niuI, NIU niuCollege, String firstName, String lastName) {
        // Names are checked before any assignment, so a null name throws NullPointerException
        // naming the argument and no instance is created.
        if (firstName == null) throw new NullPointerException("firstName");
        if (lastName == null) throw new NullPointerException("lastName");
        this.niuI = niuI;
        this.niuCollege = niuCollege;
        this.firstName = firstName;
        this.lastName = lastName;
        this.representedOrganization = null;
        this.code = null;
    }

    /**
     * Full form; representedOrganization and code are stored as given, and null is allowed for
     * either.
     */
    public BasicProvider(NIU_I niuI, NIU niuCollege, String firstName, String lastName,
            ILocation representedOrganization, Code code) {
        if (firstName == null) throw new NullPointerException("firstName");
        if (lastName == null) throw new NullPointerException("lastName");
        this.niuI = niuI;
        this.niuCollege = niuCollege;
        this.firstName = firstName;
        this.lastName = lastName;
        this.representedOrganization = representedOrganization;
        this.code = code;
    }

    @Override
    public String getFirstName() {
        return this.firstName;
    }

    @Override
    public String getLastName() {
        return this.lastName;
    }

    @Override
    public NIU getNIU_COLLEGE() {
        return this.niuCollege;
    }

    @Override
    public NIU_I getNIU_I() {
        return this.niuI;
    }

    @Override
    public String toString() {
        return String.format("BasicProvider [%s %s, niuI=%s, niuCollege=%s, representedOrganization=%s]", firstName,
                lastName, niuI, niuCollege, representedOrganization);
    }

    @Override
    public Code getCode() {
        return this.code;
    }

    @Override
    public ILocation getRepresentedOrganization() {
        return this.representedOrganization;
    }

}
