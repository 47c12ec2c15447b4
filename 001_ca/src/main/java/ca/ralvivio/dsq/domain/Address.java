/*
 * Immutable postal address value whose text fields are upper-cased on construction, so comparisons
 * ignore the case callers typed. A missing state falls back to "QC" and a missing country to
 * "CANADA"; other missing fields stay null. equals then compares all seven normalized fields, and
 * since the class is final and Serializable, instances can be passed around as plain values.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.Objects;

public final class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public and final, so the normalized values set by a constructor never change afterwards;
     * street2 is filled only by the seven-argument constructor.
     */
    public final String street, street2, postalCode, city, state, country, telecom;
    
    public Address(String street, String cp, String city) {
        // Delegates with null state, country and telecom so the defaults apply: new Address("a",
        // "h1", "b") yields street "A", postalCode "H1", city "B", state "QC", country "CANADA",
        // and street2 null.
        this(street, cp, city, null, null, null);
    }
    
    public Address(String street, String cp, String city, String state, String country, String telecom) {
        this.street = street == null ? null : street.toUpperCase();
        this.street2 = null;
        this.postalCode = cp == null ? null : cp.toUpperCase();
        this.city = city == null ? null : city.toUpperCase();
        // String.toUpperCase() uses the default locale. A null state becomes "QC" rather than
        // null, so an address built with state null equals one built with "qc".
        this.state = state == null ? "QC" : state.toUpperCase();
        this.country = country == null ? "CANADA" : country.toUpperCase();
        this.telecom = telecom == null ? null : telecom.toUpperCase();
    }
    
    public Address(String street, String street2, String cp, String city, String state, String country, String telecom) {
        this.street = street == null ? null : street.toUpperCase();
        this.street2 = street2 == null ? null : street2.toUpperCase();
        this.postalCode = cp == null ? null : cp.toUpperCase();
        this.city = city == null ? null : city.toUpperCase();
        this.state = state == null ? "QC" : state.toUpperCase();
        this.country = country == null ? "CANADA" : country.toUpperCase();
        this.telecom = telecom == null ? null : telecom.toUpperCase();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the fields in a fixed order with multiplier 31, each null field adding 0; equal
        // addresses hold equal strings and so get equal hashes.
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((country == null) ? 0 : country.hashCode());
        result = prime * result + ((postalCode == null) ? 0 : postalCode.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((street == null) ? 0 : street.hashCode());
        result = prime * result + ((street2 == null) ? 0 : street2.hashCode());
        result = prime * result + ((country == null) ? 0 : country.hashCode());
        result = prime * result + ((telecom == null) ? 0 : telecom.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact classes; because the class is final, only another Address can match.
        if (getClass() != obj.getClass()) return false;
        final Address other = (Address) obj;
        return Objects.equals(city, other.city) && Objects.equals(country, other.country)
                && Objects.equals(postalCode, other.postalCode) && Objects.equals(state, other.state)
                && Objects.equals(street, other.street) && Objects.equals(street2, other.street2)
                && Objects.equals(telecom, other.telecom);
    }

    @Override
    public String toString() {
        return String.format(
                "Address [street=%s, street2=%s, postalCode=%s, city=%s, state=%s, country=%s, telecom=%s]", street,
                street2, postalCode, city, state, country, telecom);
    }

}
