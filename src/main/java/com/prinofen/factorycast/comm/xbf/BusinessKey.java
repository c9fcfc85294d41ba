/*
 * Pairs a product range with a business type and compares keys by both values, so instances can
 * key hash-based maps.
 */
package com.prinofen.factorycast.comm.xbf;

import java.io.Serializable;

public class BusinessKey implements Serializable {
	short productRange, businessType; //RangeBusiness (C2), Business Number (C1)

    public BusinessKey(short _rangeBusiness, short _numBusiness) {
        productRange = _rangeBusiness;
        businessType = _numBusiness;
    }

    /**
     * The casts keep only the low 16 bits of each int.
     */
    public BusinessKey(int _rangeBusiness, int _numBusiness) {
        productRange = (short) _rangeBusiness;
        businessType = (short) _numBusiness;
    }

    /**
     * Sums both fields, so equal keys always hash alike, while (2,3) and (3,2) share hash 5 yet
     * are unequal.
     */
    public int hashCode() {
        return productRange + businessType;
    }

    public boolean equals(Object obj) {
        // Requires an exact class match, so a subclass instance never equals a plain BusinessKey.
        if (obj == null || !obj.getClass().equals(this.getClass())) {
            return false;
        }
        else {
            BusinessKey bk = (BusinessKey) obj;
            return (productRange == bk.productRange) && (businessType == bk.businessType);
        }
    }

    public String toString() {
        return "" + productRange + ", " + businessType;
    }

    public int getProductRange() {
        return productRange;
    }
    
    public int getBusinessType() {
        return businessType;
    }
}
