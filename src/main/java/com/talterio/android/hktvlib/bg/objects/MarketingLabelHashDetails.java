package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Holds the list of promotion details read from the "marketingLabels" key.
 */
public class MarketingLabelHashDetails implements Serializable {

    /**
     * Null when the key is absent from the input.
     */
    @SerializationFlags
    @FieldAlias("marketingLabels")
    protected List<ProductPromoDetail> mProductPromoDetails;

    public MarketingLabelHashDetails() {
    }

    public List<ProductPromoDetail> getProductPromoDetails() {
        return mProductPromoDetails;
    }

    public void setProductPromoDetails(List<ProductPromoDetail> productPromoDetails) {
        this.mProductPromoDetails = productPromoDetails;
    }
}
