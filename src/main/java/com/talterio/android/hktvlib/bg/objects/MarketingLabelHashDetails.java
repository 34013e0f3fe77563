/*
 * Wraps the list read from the JSON key "marketingLabels" as ProductPromoDetail items, and is
 * Serializable so it can be passed as a whole. The list is null until it is set or deserialized.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MarketingLabelHashDetails implements Serializable {

    @Expose
    @SerializedName("marketingLabels")
    protected List<ProductPromoDetail> mProductPromoDetails;

    public MarketingLabelHashDetails() {
    }

    public List<ProductPromoDetail> getProductPromoDetails() {
        return mProductPromoDetails;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setProductPromoDetails(List<ProductPromoDetail> productPromoDetails) {
        this.mProductPromoDetails = productPromoDetails;
    }
}
