/*
 * Holds a candidate and a device prescription for a create request, and checks them through
 * valid(). The constructor stores both references without any check, so a criteria object can
 * exist in an invalid state until valid() is called. valid() checks the candidate, prescriber,
 * device, reasons, supply amounts and optional location in that order, and throws at the first
 * failure. A missing required reference raises NullPointerException, with the message naming its
 * path. Blank text or a rejected amount raises IllegalArgumentException. The getters hand back the
 * same stored references.
 */
package ca.ralvivio.dsq.service.oe.OEC0313Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.PrescriptionDeviceDetails;
import ca.ralvivio.dsq.domain.TherapeuticIntent;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class CreateDevicePrescriptionCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ICandidate candidate;
    private final PrescriptionDeviceDetails prescription;

    /**
     * No null check here; a null candidate or prescription is only reported once valid() runs.
     */
    public CreateDevicePrescriptionCriteria(ICandidate candidate, PrescriptionDeviceDetails prescription) {
        this.candidate = candidate;
        this.prescription = prescription;
    }
    
    /**
     * Only the first problem is reported, because the checks run top to bottom; for example, a
     * null candidate together with a null prescription yields NullPointerException("candidate").
     */
    void valid()throws NullPointerException,IllegalArgumentException {
        if (candidate == null) throw new NullPointerException("candidate");
        if (candidate.getNiu() == null) throw new NullPointerException("candidate.getNiu()");
        if (candidate.getFirstName() == null) throw new NullPointerException("candidate.getFirstName()");
        if (candidate.getLastName() == null) throw new NullPointerException("candidate.getLastName()");
        
        // Must stay ahead of every prescription.* access below, or a null prescription would fail
        // later with an unnamed NullPointerException.
        if (prescription == null) throw new NullPointerException("prescription");
        
        // The prescriber is checked for null before its names are read on the next two lines.
        if (prescription.prescriber == null) throw new NullPointerException("prescription.prescriber");
        if (prescription.prescriber.getFirstName() == null) throw new NullPointerException("prescription.prescriber.getFirstName()");
        if (prescription.prescriber.getLastName() == null) throw new NullPointerException("prescription.prescriber.getLastName()");

        if (prescription.device == null) throw new NullPointerException("prescription.device");
        if (Helper.isBlank(prescription.device.name)) throw new IllegalArgumentException("prescription.device.name is blank");
        // A quantity the Helper check flags is rejected, with the message reporting it as not > 0.
        if (Helper.isNonNullAndLowerOrEqualsZero(prescription.device.devicePackageQuantity)) throw new IllegalArgumentException("prescription.device.devicePackageQuantity is not > 0");


        // reasons nullables
        if (prescription.reasons != null) {
            // A null list is skipped, but each entry must be non-null and carry non-blank
            // otherIndicationText; as the message says, other reason fields are not supported in
            // output.
            for (TherapeuticIntent reason : prescription.reasons) {
                if (reason == null) throw new NullPointerException("reason");
                if (Helper.isBlank(reason.otherIndicationText)) throw new IllegalArgumentException("reason.text is blank, other field are not supported in output");
            }
        }
        
        // quantity or number of days is required
        if (prescription.supplyRequestTotalDaysSupply == null && prescription.supplyRequestTotalQuantity == null) throw new IllegalArgumentException("prescription.supplyRequestTotalQuantity and prescription.supplyRequestTotalDaysSupply cant be both null");

        // The null check above only ensures one of the totals exists; a days supply of 0 is
        // non-null and passes it, so these Helper checks are what reject non-positive amounts.
        if (Helper.isNonNullAndLowerOrEqualsZero(prescription.supplyRequestFillQuantity)) throw new IllegalArgumentException("prescription.supplyRequestFillQuantity is not > 0");
        if (Helper.isNonNullAndLowerOrEqualsZero(prescription.supplyRequestNumberOfFills)) throw new IllegalArgumentException("prescription.supplyRequestNumberOfFills is not > 0");
        if (Helper.isNonNullAndLowerOrEqualsZero(prescription.supplyRequestTotalDaysSupply)) throw new IllegalArgumentException("prescription.supplyRequestTotalDaysSupply is not > 0");
        if (Helper.isNonNullAndLowerOrEqualsZero(prescription.supplyRequestTotalQuantity)) throw new IllegalArgumentException("prescription.supplyRequestTotalQuantity is not > 0");

        // The location is optional, but once present it needs an NIU, a non-blank name, an address
        // and a non-blank telecom on that address.
        if (prescription.supplyRequestLocation != null) {
            if (prescription.supplyRequestLocation.getNIU() == null) throw new NullPointerException("prescription.supplyRequestLocation.getNIU()");
            if (Helper.isBlank(prescription.supplyRequestLocation.getName())) throw new IllegalArgumentException("prescription.supplyRequestLocation.getName() is blank");

            // The address is checked first so that reading telecom on the next line cannot fail
            // without a named message.
            if (prescription.supplyRequestLocation.getAddress() == null) throw new NullPointerException("prescription.supplyRequestLocation.getAddress()");
            if (Helper.isBlank(prescription.supplyRequestLocation.getAddress().telecom)) throw new IllegalArgumentException("prescription.supplyRequestLocation.getAddress().telecom is blank");
        }
    }
    

    public ICandidate getCandidate() {
        return this.candidate;
    }

    public PrescriptionDeviceDetails getPrescriptionDeviceDetails() {
        return this.prescription;
    }

    @Override
    public String toString() {
        return "CreateDevicePrescriptionCriteria [candidate=" + candidate + ", prescription=" + prescription + "]";
    }
}
