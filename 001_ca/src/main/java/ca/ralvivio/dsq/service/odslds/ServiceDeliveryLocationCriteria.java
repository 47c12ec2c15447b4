/*
 * Mutable, serializable search criteria made of free-text fields, an Address and three pharmacy
 * numbers. Each of the three number setters first checks the digit format of its argument and then
 * refuses to run while either of the other two numbers is already set, so at most one of the three
 * is ever non-null. The remaining setters store any value, null included.
 */
package ca.ralvivio.dsq.service.odslds;

import ca.ralvivio.dsq.domain.Address;

import java.io.Serializable;

public final class ServiceDeliveryLocationCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mission;

    private String nameContains;

    private String facilityNumberRamq;

    private String facilityNumberMsss;

    private String communityDrugStoreBillingNumberRamq;

    private Address address;

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getNameContains() {
        return nameContains;
    }

    public void setNameContains(String nameContains) {
        this.nameContains = nameContains;
    }

    public String getFacilityNumberRamq() {
        return facilityNumberRamq;
    }

    /**
     * Allows identifying a pharmacy using the 5 digits "Numero installation RAMQ" (ex: 00001).
     * Cannot be combined with the other facility or billing numbers.
     */
    public void setFacilityNumberRamq(String facilityNumberRamq) {
        // matches() must cover the whole string, so "00001" passes while "1234" fails on length
        // and "12a45" on the pattern; a null argument skips this format check.
        if (facilityNumberRamq != null && (facilityNumberRamq.length() != 5 || !facilityNumberRamq.matches("[0-9]{5}"))) {
            throw new IllegalArgumentException("facilityNumberRamq must be a 5 digits long String");
        }
        // This check runs even for a null argument. To switch numbers, first clear the current
        // one, e.g. setFacilityNumberMsss(null) then setFacilityNumberRamq("00001"), otherwise the
        // second call throws. Setting this same field again is allowed because only the other two
        // are checked.
        if (facilityNumberMsss != null || communityDrugStoreBillingNumberRamq != null) {
            throw new IllegalArgumentException(
                    "User should not specify more than 1 criteria among [ facilityNumberRamq, facilityNumberMsss, communityDrugStoreBillingNumberRamq ]");
        }
        this.facilityNumberRamq = facilityNumberRamq;
    }

    public String getFacilityNumberMsss() {
        return facilityNumberMsss;
    }

    /**
     * Allows identifying a pharmacy using the 8 digits "Numero installation MSSS" (ex: 10164124).
     * Cannot be combined with the other facility or billing numbers.
     */
    public void setFacilityNumberMsss(String facilityNumberMsss) {
        // Same rule with eight digits: "10164124" passes, "1016412" fails.
        if (facilityNumberMsss != null && (facilityNumberMsss.length() != 8 || !facilityNumberMsss.matches("[0-9]{8}"))) {
            throw new IllegalArgumentException("facilityNumberMsss must be a 8 digits long String");
        }
        // Only the other two numbers are checked, so calling this again with a new value simply
        // replaces it.
        if (facilityNumberRamq != null || communityDrugStoreBillingNumberRamq != null) {
            throw new IllegalArgumentException(
                    "User should not specify more than 1 criteria among [ facilityNumberRamq, facilityNumberMsss, communityDrugStoreBillingNumberRamq ]");
        }
        this.facilityNumberMsss = facilityNumberMsss;
    }

    public String getCommunityDrugStoreBillingNumberRamq() {
        return communityDrugStoreBillingNumberRamq;
    }

    /**
     * Allows identifying a pharmacy using the 6 digits "Numero facturation / RAMQ".
     * Cannot be combined with the other facility or billing numbers.
     */
    public void setCommunityDrugStoreBillingNumberRamq(String communityDrugStoreBillingNumberRamq) {
        // Six ASCII digits only: "123456" passes, while "12345" or "12 456" fail; a null argument
        // skips the format check.
        if (communityDrugStoreBillingNumberRamq != null
                && (communityDrugStoreBillingNumberRamq.length() != 6 || !communityDrugStoreBillingNumberRamq.matches("[0-9]{6}"))) {
            throw new IllegalArgumentException("communityDrugStoreBillingNumber must be a 6 digits long String");
        }
        // As in the other two number setters, this runs even for null, so clearing this field
        // throws while another number is set.
        if (facilityNumberRamq != null || facilityNumberMsss != null) {
            throw new IllegalArgumentException(
                    "User should not specify more than 1 criteria among [ facilityNumberRamq, facilityNumberMsss, communityDrugStoreBillingNumberRamq ]");
        }
        this.communityDrugStoreBillingNumberRamq = communityDrugStoreBillingNumberRamq;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return String.format(
                "ServiceDeliveryLocationCriteria [address=%s, communityDrugStoreBillingNumberRamq=%s, facilityNumberMsss=%s, facilityNumberRamq=%s, mission=%s, nameContains=%s]",
                address, communityDrugStoreBillingNumberRamq, facilityNumberMsss, facilityNumberRamq, mission, nameContains);
    }


}
