/*
 * Models one recommendation category read from JSON: its code, display order, products, source id
 * and a list of MabsAdSkusData entries. Every field except indexID is Gson-mapped. Calling code
 * fills indexID through setIndexID. toString prints all six fields for logging.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.talterio.android.hktvlib.bg.gson.deserializer.RecommendationProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class ZoneRecommendationCategory {
    @Expose
    @SerializedName("cate_code")
    private String code;

    @Expose
    private int order;

    /**
     * Read through RecommendationProductListDeserializer instead of Gson's default list handling,
     * so the accepted JSON shape is whatever that adapter parses.
     */
    @Expose
    @JsonAdapter(RecommendationProductListDeserializer.class)
    private List<OCCProduct> skus;

    @Expose
    @SerializedName("category_source_id")
    private String categorySourceId;

    @Expose
    @SerializedName("mabsAdSkus")
    private List<MabsAdSkusData> mabsAdSkus;

    private int indexID;

    public String getCategorySourceId() {
        return categorySourceId;
    }

    public String getCode() {
        return code;
    }

    public int getIndexID() {
        return indexID;
    }

    public List<MabsAdSkusData> getMabsAdSkus() {
        return mabsAdSkus;
    }

    public int getOrder() {
        return order;
    }

    public List<OCCProduct> getSkus() {
        return skus;
    }

    public void setCategorySourceId(String categorySourceId) {
        this.categorySourceId = categorySourceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIndexID(int indexID) {
        this.indexID = indexID;
    }

    public void setMabsAdSkus(List<MabsAdSkusData> mabsAdSkus) {
        this.mabsAdSkus = mabsAdSkus;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSkus(List<OCCProduct> skus) {
        this.skus = skus;
    }

    @Override
    public String toString() {
        return "ZoneRecommendationCategory{" +
                "code='" + code + '\'' +
                ", order=" + order +
                ", skus=" + skus +
                ", categorySourceId='" + categorySourceId + '\'' +
                ", mabsAdSkus=" + mabsAdSkus +
                ", indexID=" + indexID +
                '}';
    }
}
