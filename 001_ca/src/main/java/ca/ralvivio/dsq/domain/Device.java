package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Mutable description of a device: an identifying Code, a name, a description and a package
 * quantity. All fields are public, and all are null after the no-argument constructor.
 */
public final class Device implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public Code code; //what is it (identification)
    public String name, desc;
    /**
     * Being a BigInteger, the count has no upper limit; nothing here checks it for zero or a
     * negative value.
     */
    public BigInteger devicePackageQuantity;//quantity of items per package
    
    public Device() {}
    
    public Device (Code code, String name, String desc, BigInteger devicePackageQuantity) {
        this.code = code;
        this.name = name;
        this.desc = desc;
        this.devicePackageQuantity = devicePackageQuantity;
    }

    @Override
    public String toString() {
        return String.format("Device [code=%s, name=%s, desc=%s, devicePackageQuantity=%s]", code, name, desc,
                devicePackageQuantity);
    }
    
}
