/*
 * Gson-mapped record pairing a list of SKU ids with a source id; the JSON key "skuIds" is plural
 * while the field and accessors use skuId.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchasedSkuData {

    /**
     * The setter stores and the getter returns the same list instance, so callers share it; it is
     * null when the key is absent.
     */
    @Expose
    @SerializedName("skuIds")
    private List<String> skuId;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    public List<String> getSkuId() {
        return skuId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSkuId(List<String> skuId) {
        this.skuId = skuId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        return "PurchasedSkuData{" +
                "skuId=" + skuId +
                ", sourceId='" + sourceId + '\'' +
                '}';
    }
}
