/*
 * Groups the combo promotions offered for one mother SKU, as read from JSON, into a SKU code and a
 * list of PdpComboPromotionsItem. The setters let callers build or patch an instance by hand.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PdpComboDataItem {
    /**
     * This is null when "promotions" is missing, and the list keeps the order of the JSON array.
     */
    @Expose
    @SerializedName("promotions")
    private List<PdpComboPromotionsItem> promotions;
    @Expose
    @SerializedName("motherSkuCode")
    private String motherSkuCode;

    public String getMotherSkuCode() {
        return motherSkuCode;
    }

    public List<PdpComboPromotionsItem> getPromotions() {
        return promotions;
    }

    public void setMotherSkuCode(String motherSkuCode) {
        this.motherSkuCode = motherSkuCode;
    }

    public void setPromotions(List<PdpComboPromotionsItem> promotions) {
        this.promotions = promotions;
    }

    @Override
    public String toString() {
        return "PdpComboDataItem{" +
                "promotions = '" + promotions + '\'' +
                ",motherSkuCode = '" + motherSkuCode + '\'' +
                "}";
    }
}
