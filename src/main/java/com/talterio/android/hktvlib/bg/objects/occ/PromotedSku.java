/*
 * Holds a promoted SKU's product id and image URL, read from JSON into private fields. Callers go
 * through the getters and setters, which pass the values through unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PromotedSku {
    @Expose
    @SerializedName("product_id")
    private String mProductId;

    @Expose
    @SerializedName("imageUrl")
    private String mImageUrl;

    public String getProductId() {
        return mProductId;
    }
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * Replaces the stored URL as given, including with null.
     */
    public void setImageUrl(String imageurl) {
        mImageUrl = imageurl;
    }
}
