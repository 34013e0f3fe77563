/*
 * Holds a product id from the key sku_id and a source id from the key source_id, read by Gson into
 * private fields and exposed through getters and setters.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalizedSkuData {
    @SerializedName("sku_id")
    @Expose
    private String skuId;
    @SerializedName("source_id")
    @Expose
    private String sourceId;

    public String getSkuId() {
        return skuId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Quotes both ids, so a missing id prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "PersonalizedSkuData{" +
                "skuId='" + skuId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                '}';
    }
}
