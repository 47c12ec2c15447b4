/*
 * Mutable search criteria for looking up a provider. Only the jurisdiction is required; it is
 * fixed at construction and stored in upper case. Every other filter stays null until one of the
 * setters fills it. setDeliveryAddress sets city, postal code and lds in one call, and
 * hasDeliveryAddress reports whether city and postal code are both present. toString renders the
 * birthdate twice, once through Helper.formatFULLDATE and once as the raw value.
 */
package ca.ralvivio.dsq.service.ri;

import ca.ralvivio.dsq.domain.Gender;
import ca.ralvivio.dsq.domain.NIU;
import ca.ralvivio.dsq.domain.NIU_COLLEGE;
import ca.ralvivio.dsq.domain.NIU_I;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class FindProviderCriteria implements Serializable {

	private static final long	serialVersionUID	= 1L;

    private NIU_I niu;
    private NIU_LDS lds;
    private NIU_COLLEGE niuCollege;
    
    /**
     * Final and never null; it is the one field fixed at construction.
     */
    private final String juridiction;
    private String firstName;
    private String lastName;
    /**
     * A boxed Long, so null means no birthdate filter.
     */
    private Long birthdateUTC;
    private Gender gender;
    private String role;
    private String specialityCode;
    private String typeIntervenant;
    private String cityEstablissement;
    private String postalCode;
    private String statusRights;
    
    /**
     * The no-argument String.toUpperCase uses the default locale, so a value such as "xy" is
     * stored as "XY"; a null value throws before anything is stored.
     */
    public FindProviderCriteria(String juridiction) {
        if (juridiction == null) throw new NullPointerException("juridiction");

        this.juridiction = juridiction.toUpperCase();
    }

    /**
     * True only when postalCode and cityEstablissement are both non-null; lds plays no part. For
     * example, a city with a null postal code gives false.
     */
    public boolean hasDeliveryAddress() {
        boolean value = false;
        if (postalCode != null && cityEstablissement != null) {
            value = true;
        } else {
            value = false;
        }
        return value;
    }

    /**
     * Overwrites all three fields, including with nulls. The same fields can also be changed one
     * at a time by their own setters, so hasDeliveryAddress reflects whichever call came last.
     */
    public void setDeliveryAddress(String city, String postalCode, NIU_LDS lds) {
        this.cityEstablissement = city;
        this.postalCode = postalCode;
        this.lds = lds;
    }

    public NIU_I getNiu() {
        return this.niu;
    }

    public String getJuridiction() {
        return juridiction;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getBirthdateUTC() {
        return birthdateUTC;
    }

    public void setBirthdateUTC(Long birthdateUTC) {
        this.birthdateUTC = birthdateUTC;
    }

    public String getCityEstablissement() {
        return cityEstablissement;
    }

    public void setCityEstablissement(String cityEstablissement) {
        this.cityEstablissement = cityEstablissement;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Returns the stored NIU_LDS through its declared NIU type, so callers get the same object.
     */
    public NIU getLds() {
        return lds;
    }

    public void setLds(NIU_LDS lds) {
        this.lds = lds;
    }

    public NIU_COLLEGE getNiuCollege() {
        return niuCollege;
    }

    public void setNiuCollege(NIU_COLLEGE niuCollege) {
        this.niuCollege = niuCollege;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSpecialityCode() {
        return specialityCode;
    }

    public void setSpecialityCode(String specialityCode) {
        this.specialityCode = specialityCode;
    }

    public String getTypeIntervenant() {
        return typeIntervenant;
    }

    public void setTypeIntervenant(String typeIntervenant) {
        this.typeIntervenant = typeIntervenant;
    }

    public void setStatusRights(String statusRights) {
        this.statusRights = statusRights;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getStatusRights() {
        return statusRights;
    }

    public void setNiu(NIU_I niu) {
        this.niu = niu;
    }

    @Override
    public String toString() {
        // The label reads ProviderCriteria; the birthdate appears first formatted, then raw in
        // parentheses.
        return String.format("ProviderCriteria [birthdateUTC=%s(%s), cityEstablissement=%s, firstName=%s, gender=%s, juridiction=%s, lastName=%s, lds=%s, niu=%s, niuCollege=%s, postalCode=%s, role=%s, specialityCode=%s, statusRights=%s, typeIntervenant=%s]", Helper.formatFULLDATE(birthdateUTC), birthdateUTC, cityEstablissement, firstName, gender, juridiction, lastName, lds, niu, niuCollege, postalCode, role, specialityCode, statusRights, typeIntervenant);
    }
	
    
}
