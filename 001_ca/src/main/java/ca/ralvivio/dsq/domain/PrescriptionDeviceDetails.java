/*
 * Gathers what a device prescription needs in a mutable bean with no explicit constructor. Each
 * field stays null until it is assigned, and toString prints all eight.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A device prescription to create. Every field is public and nullable.
 */
public final class PrescriptionDeviceDetails implements Serializable {

    private static final long            serialVersionUID = 1L;

    public IProvider                     prescriber;
    public Device                        device;
    public ArrayList<TherapeuticIntent>  reasons;
    /**
     * The four supply figures are unitless BigInteger counts, and nothing here checks how fill
     * quantity, number of fills and total quantity relate to one another.
     */
    public BigInteger                    supplyRequestTotalDaysSupply;
    public BigInteger                    supplyRequestTotalQuantity;
    public BigInteger                    supplyRequestFillQuantity;
    public BigInteger                    supplyRequestNumberOfFills;
    /**
     * Accepts any ILocation implementation, such as Location2.
     */
    public ILocation                     supplyRequestLocation;

    @Override
    public String toString() {
        return String.format("PrescriptionDeviceDetails [prescriber=%s, device=%s, reasons=%s, supplyRequestTotalDaysSupply=%s, supplyRequestTotalQuantity=%s, supplyRequestFillQuantity=%s, supplyRequestNumberOfFills=%s, supplyRequestLocation=%s]",
                prescriber, device, reasons, supplyRequestTotalDaysSupply, supplyRequestTotalQuantity, supplyRequestFillQuantity,
                supplyRequestNumberOfFills, supplyRequestLocation);
    }
}
