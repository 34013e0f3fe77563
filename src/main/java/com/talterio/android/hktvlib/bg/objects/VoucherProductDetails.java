/*
 * Read-only voucher product reference: JSON code becomes the product ID and imageUrl its image,
 * with no setters; Serializable lets Java serialization write instances.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class VoucherProductDetails implements Serializable {
    @SerializedName("code")
    @Expose
    private String mProductId;

    @SerializedName("imageUrl")
    @Expose
    private String mProductImageUrl;

    public String getProductId() {
        return mProductId;
    }

    public String getProductImageUrl() {
        return mProductImageUrl;
    }
}
