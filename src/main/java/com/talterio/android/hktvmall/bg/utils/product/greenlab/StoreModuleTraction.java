package com.talterio.android.hktvmall.bg.utils.product.greenlab;

/**
 * Implemented by store modules that report a street name for traction.
 */
public interface StoreModuleTraction {
    /**
     * Street name used for traction
     */
    public String getStreetName();
}
