/*
 * Implements Location as a plain value holder. The constructor stores the identifier, name, code
 * and address, and each getter returns its field unchanged.
 */
package ca.ralvivio.dsq.domain;

/**
 * Immutable location. Every part may be null.
 */
public final class Location2 implements Location {

    private static final long serialVersionUID = 1L;

    private final NIU         niu;
    private final String      name, code;
    private final Address     address;

    public Location2(NIU niu, String name, String code, Address address) {
        this.niu = niu;
        this.name = name;
        this.code = code;
        this.address = address;
    }

    @Override
    public NIU getNIU() {
        return niu;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // Prints under the name Location rather than Location2, and nests the NIU's own output,
        // which carries its class name and oid.
        return "Location [niu=" + niu + ", name=" + name + ", code=" + code + ", address=" + address + "]";
    }
}
