/*
 * Person record with final fields, implementing ICandidate: an NIU_U, an optional NAM, names,
 * gender, birth and death times, an Address and relations. The two shorter constructors pass null
 * for whatever they omit to the nine-argument one, which checks the required fields and copies the
 * relation list. The getters return the stored values.
 */
package ca.ralvivio.dsq.domain;

import java.util.ArrayList;
import java.util.List;

public final class Candidate implements ICandidate {

    private static final long      serialVersionUID = 1l;

    public final NIU_U             niu;
    public final NAM               nam;

    public final String            firstName;
    public final String            lastName;

    public final Gender            gender;

    public final Long              birthdate;
    public final Long              deceasedate;

    public final Address           address;

    /**
     * The reference is final but the list itself is mutable; it is null when no relations were
     * given, not empty.
     */
    public final ArrayList<CandidateRelation> relations;

    public Candidate(NIU_U niu, NAM nam, String firstName, String lastName) {
        this(niu, nam, firstName, lastName, null, null, null, null, null);
    }

    public Candidate(NIU_U niu, NAM nam, String firstName, String lastName, Gender gender, Long birthdate,
            Address address) {
        this(niu, nam, firstName, lastName, gender, birthdate, address, null, null);
    }

    /**
     * Requires niu, firstName and lastName, throwing NullPointerException with the argument name
     * otherwise. nam, gender, the dates, address and relations may all be null.
     */
    public Candidate(NIU_U niu, NAM nam, String firstName, String lastName, Gender gender, Long birthdate, Address address, Long deceaseddate, List<CandidateRelation> relationList) {
        if (niu == null) throw new NullPointerException("niu");
        if (firstName == null) throw new NullPointerException("firstName");
        if (lastName == null) throw new NullPointerException("lastName");
        this.niu = niu;
        this.nam = nam;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.birthdate = birthdate;
        this.address = address;
        this.deceasedate = deceaseddate;
        // Copies into a new ArrayList so later changes to the caller's list are not seen here. The
        // elements themselves are shared, not copied.
        this.relations = relationList == null ? null : new ArrayList<>(relationList);
    }

    @Override
    public String toString() {
        return String.format(
                "Candidate [niu=%s, nam=%s, firstName=%s, lastName=%s, gender=%s, birthdate=%s, deceaseddate=%s, address=%s, relation=%s]",
                niu, nam, firstName, lastName, gender, birthdate, deceasedate, address, relations);
    }

    @Override
    public NIU_U getNiu() {
        return niu;
    }

    public NAM getNam() {
        return nam;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public Gender getGender() {
        return gender;
    }

    public Long getBirthDate() {
        return birthdate;
    }

    public Long getDeceasedDate() {
        return deceasedate;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * Candidate.
     */
    public ArrayList<CandidateRelation> getRelations() {
        return relations;
    }

}
