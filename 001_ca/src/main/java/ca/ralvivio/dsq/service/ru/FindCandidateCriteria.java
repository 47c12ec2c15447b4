/*
 * Search criteria for finding a candidate, with several ways to build one. Three constructors each
 * require one key: a NAM alone, an NIU_U alone, or first name, last name, birthdate and gender
 * together; each rejects null in those arguments and leaves every other field null. A fourth
 * constructor, which the builder uses, accepts all twelve values without checks. Afterwards, nas
 * and address can be replaced, and each parent's names can be set as a pair. The pairing rule
 * applies only inside setMotherMaidenName and setFatherName.
 */
package ca.ralvivio.dsq.service.ru;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.Gender;
import ca.ralvivio.dsq.domain.NAM;
import ca.ralvivio.dsq.domain.NAS;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class  FindCandidateCriteria  implements Serializable{

    private static final long serialVersionUID = 1L;

    private String            firstName;
    private String            lastName;
    private Long              birthdate;
    private Gender            gender;
    private NIU_U             niu;
    private NAM               nam;
    private NAS               nas;
    private Address           address;
    
    private String motherMaidenFirstName;
    private String motherMaidenLastName;
    
    
    private String fatherFirstName;
    private String fatherLastName;

    /**
     * Returns a new builder on every call, so separate searches share no builder state.
     */
    public static FindCandidateCriteriaBuilder builder(){
        return new FindCandidateCriteriaBuilder();
    }
    
    /**
     * Search by NAM only; all names, birthdate, gender and other identifiers stay null.
     */
    public FindCandidateCriteria(NAM nam) {
        if (nam == null) throw new NullPointerException("nam");

        this.nam = nam;
    }

    /**
     * All four values are needed together; any null throws NullPointerException before any field
     * is assigned.
     */
    public FindCandidateCriteria(String firstName, String lastName, Long birthdate, Gender gender) {
        if (firstName == null) throw new NullPointerException("firstName");
        if (lastName == null) throw new NullPointerException("lasttName");
        if (birthdate == null) throw new NullPointerException("birthdate");
        if (gender == null) throw new NullPointerException("gender");

        this.firstName = firstName;
        this.lastName = lastName;
        this.birthdate = birthdate;
        this.gender = gender;
    }

    /**
     * Search by NIU_U only; every other field stays null.
     */
    public FindCandidateCriteria(NIU_U niu) {
        if (niu == null) throw new NullPointerException("niu");

        this.niu = niu;
    }

    /**
     * Performs no null or pairing checks, so any combination of values, including all null, is
     * accepted as given.
     */
    public FindCandidateCriteria(String firstName, String lastName, Long birthdate, Gender gender, NIU_U niu, NAM nam, NAS nas, Address address, String motherMaidenFirstName, String motherMaidenLastName, String fatherFirstName, String fatherLastName)
    {
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthdate = birthdate;
        this.gender = gender;
        this.niu = niu;
        this.nam = nam;
        this.nas = nas;
        this.address = address;

        this.motherMaidenFirstName = motherMaidenFirstName;
        this.motherMaidenLastName = motherMaidenLastName;

        this.fatherFirstName = fatherFirstName;
        this.fatherLastName = fatherLastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Long getBirthdate() {
        return this.birthdate;
    }

    public Gender getGender() {
        return this.gender;
    }

    public NIU_U getNiu() {
        return this.niu;
    }

    public NAM getNam() {
        return this.nam;
    }
    
    public NAS getNas() {
        return this.nas;
    }
    public void setNas(NAS nas) {
        this.nas = nas;
    }
    
    public String getMotherMaidenFirstName() {
        return this.motherMaidenFirstName;
    }
    
    /**
     * Rejects a pair where exactly one name is null: ("A", null) throws IllegalArgumentException,
     * (null, null) clears both names, and ("A", "B") sets both. Nothing is assigned when it
     * throws.
     */
    public void setMotherMaidenName(String motherFirstName, String motherLastName) {
        if (motherFirstName == null && motherLastName != null || 
            motherFirstName != null && motherLastName == null ) throw new IllegalArgumentException("both must be either null or not null");
        
        this.motherMaidenFirstName = motherFirstName;
        this.motherMaidenLastName = motherLastName;
    }

    public String getMotherMaidenLastName() {
        return this.motherMaidenLastName;
    }
    
    public String getFatherFirstName() {
        return this.fatherFirstName;
    }

    /**
     * Uses the same rule as setMotherMaidenName: both father names null or both non-null,
     * otherwise IllegalArgumentException with neither field changed.
     */
    public void setFatherName(String fatherFirstName, String fatherLastName) {
        if (fatherFirstName == null && fatherLastName != null || 
            fatherFirstName != null && fatherLastName == null ) throw new IllegalArgumentException("both must be either null or not null");

        this.fatherFirstName = fatherFirstName;
        this.fatherLastName = fatherLastName;
    }

    public String getFatherLastName() {
        return this.fatherLastName;
    }
    
    public Address getAddress() {
        return this.address;
    }
    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Fields appear in alphabetical order, with the birthdate shown formatted by
        // Helper.formatFULLDATE and then raw in parentheses.
        return String.format("CandidateCriteria [address=%s, birthdate=%s(%s), fatherFirstName=%s, fatherLastName=%s, firstName=%s, gender=%s, lastName=%s, motherMaidenFirstName=%s, motherMaidenLastName=%s, nam=%s, nas=%s, niu=%s]", address, Helper.formatFULLDATE(birthdate), birthdate, fatherFirstName, fatherLastName, firstName, gender, lastName, motherMaidenFirstName, motherMaidenLastName, nam, nas, niu);
    }
    
    
}
