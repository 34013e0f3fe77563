/*
 * Describes one combo promotion under a mother SKU: its promotion code, the son group name shown
 * for it and its son categories. The categories reuse PerfectPartnerPromotion.Category rather than
 * a type of their own, so anything that reads that type can read these lists as well.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PdpComboPromotionsItem {
    @Expose
    @SerializedName("promotionCode")
    private String promotionCode;

    @Expose
    @SerializedName("sonGroupName")
    private String sonGroupName;

    /**
     * This is null when "sonCats" is absent. Otherwise it holds the categories in the order of the
     * JSON array.
     */
    @Expose
    @SerializedName("sonCats")
    private List<PerfectPartnerPromotion.Category> sonCats;

    public String getPromotionCode() {
        return promotionCode;
    }

    public List<PerfectPartnerPromotion.Category> getSonCats() {
        return sonCats;
    }

    public String getSonGroupName() {
        return sonGroupName;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setSonCats(List<PerfectPartnerPromotion.Category> sonCats) {
        this.sonCats = sonCats;
    }

    public void setSonGroupName(String sonGroupName) {
        this.sonGroupName = sonGroupName;
    }

    /**
     * The categories are printed through List.toString, so the output depends on how Category
     * formats itself.
     */
    @Override
    public String toString() {
        return "PdpComboPromotionsItem{" +
                "promotionCode='" + promotionCode + '\'' +
                ", sonGroupName='" + sonGroupName + '\'' +
                ", sonCats=" + sonCats +
                '}';
    }
}
