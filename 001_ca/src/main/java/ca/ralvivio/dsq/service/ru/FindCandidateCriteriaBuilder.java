/*
 * Mutable fluent builder that collects the same twelve values as FindCandidateCriteria. Each
 * setter stores one value and returns this, so calls can be chained. build() passes every current
 * value to the full constructor, which checks nothing. As a result, unset fields arrive as null,
 * and each parent's first and last names can be set independently. The builder can be reused:
 * every build() call makes a new criteria object from the values held at that moment.
 */
package ca.ralvivio.dsq.service.ru;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.Gender;
import ca.ralvivio.dsq.domain.NAM;
import ca.ralvivio.dsq.domain.NAS;
import ca.ralvivio.dsq.domain.NIU_U;

public class FindCandidateCriteriaBuilder {
    private String firstName;
    private String lastName;
    private Long birthdate;
    private Gender gender;
    private NIU_U niu;
    private NAM nam;
    private NAS nas;
    private Address address;
    
    private String motherMaidenFirstName;
    private String motherMaidenLastName;
    
    
    private String fatherFirstName;
    private String fatherLastName;
    
    
    /**
     * The getters let a caller read back collected values before calling build().
     */
    public String getFirstName() {
        return this.firstName;
    }
    
    public FindCandidateCriteriaBuilder setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }
    public String getLastName() {
        return this.lastName;
    }
    
    public FindCandidateCriteriaBuilder setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }
    public Long getBirthdate() {
        return this.birthdate;
    }

    public FindCandidateCriteriaBuilder setBirthdate(Long birthdate) {
        this.birthdate = birthdate;
        return this;
    }
    public Gender getGender() {
        return this.gender;
    }

    public FindCandidateCriteriaBuilder setGender(Gender gender) {
        this.gender = gender;
        return this;
    }
    public NIU_U getNiu() {
        return this.niu;
    }

    public FindCandidateCriteriaBuilder setNiu(NIU_U niu) {
        this.niu = niu;
        return this;
    }
    public NAM getNam() {
        return this.nam;
    }

    public FindCandidateCriteriaBuilder setNam(NAM nam) {
        this.nam = nam;
        return this;
    }
    public NAS getNas() {
        return this.nas;
    }

    public FindCandidateCriteriaBuilder setNas(NAS nas) {
        this.nas = nas;
        return this;
    }
    public Address getAddress() {
        return this.address;
    }

    public FindCandidateCriteriaBuilder setAddress(Address address) {
        this.address = address;
        return this;
    }

    public String getMotherMaidenFirstName() {
        return this.motherMaidenFirstName;
    }

    /**
     * Set apart from the last name, with no pairing check, unlike
     * FindCandidateCriteria.setMotherMaidenName; a lone first name reaches the built object as is.
     */
    public FindCandidateCriteriaBuilder setMotherMaidenFirstName(String motherMaidenFirstName) {
        this.motherMaidenFirstName = motherMaidenFirstName;
        return this;
    }

    public String getMotherMaidenLastName() {
        return this.motherMaidenLastName;
    }

    public FindCandidateCriteriaBuilder setMotherMaidenLastName(String motherMaidenLastName) {
        this.motherMaidenLastName = motherMaidenLastName;
        return this;
    }

    public String getFatherFirstName() {
        return this.fatherFirstName;
    }

    /**
     * Like the mother's names, the father's first and last names are set independently here, with
     * no both-or-neither rule.
     */
    public FindCandidateCriteriaBuilder setFatherFirstName(String fatherFirstName) {
        this.fatherFirstName = fatherFirstName;
        return this;
    }

    public String getFatherLastName() {
        return this.fatherLastName;
    }
    
    public FindCandidateCriteriaBuilder setFatherLastName(String fatherLastName) {
        this.fatherLastName = fatherLastName;
        return this;
    }

    @Override
    public String toString() {
        // Shows the birthdate only as its raw value, unlike FindCandidateCriteria.toString, which
        // also formats it.
        return "FindCandidateCriteriaBuilder [firstName=" + firstName + ", lastName=" + lastName + ", birthdate=" + birthdate + ", gender=" + gender + ", niu=" + niu + ", nam=" + nam + ", nas=" + nas + ", address=" + address + ", motherMaidenFirstName=" + motherMaidenFirstName + ", motherMaidenLastName=" + motherMaidenLastName + ", fatherFirstName=" + fatherFirstName
                + ", fatherLastName=" + fatherLastName + "]";
    }
    
    
    
    /**
     * Field values are copied into the new object, so later setter calls on this builder leave
     * criteria already built unchanged.
     */
    public FindCandidateCriteria build() {
        return new FindCandidateCriteria(firstName, lastName, birthdate, gender, niu, nam, nas, address, motherMaidenFirstName, motherMaidenLastName, fatherFirstName, fatherLastName);
    }
    
    
}
