/*
 * Adapts OCCProduct to community JSON, which names the product through "productName" and
 * "brandName" keys.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityOCCProduct extends OCCProduct {

    @Expose @SerializedName("productName")
    private String name;

    @Expose @SerializedName("brandName")
    private String brandName;

    /**
     * Returns the value read from "brandName" in place of whatever the base class's getter would
     * give.
     */
    @Override
    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the value read from "productName", so both getters depend only on this class's two
     * fields.
     */
    @Override
    public String getName() {
        return name;
    }
}
