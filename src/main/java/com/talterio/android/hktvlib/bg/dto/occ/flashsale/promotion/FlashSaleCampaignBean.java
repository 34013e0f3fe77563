/*
 * Models one flash-sale campaign as Gson reads it: a start date, an end date and a link, all kept
 * as raw strings and never parsed, plus the FlashSaleSkuBean products it offers. Only getters
 * exist, so values come from the JSON alone.
 */
package com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlashSaleCampaignBean {

    @SerializedName("endDate")
    @Expose
    String endDate;

    @SerializedName("promotionLink")
    @Expose
    String promotionLink;

    @SerializedName("startDate")
    @Expose
    String startDate;

    @SerializedName("productList")
    @Expose
    List<FlashSaleSkuBean> productList;

    /**
     * Gson uses this no-argument constructor, so a response without a productList key gives an
     * empty list from getProductList instead of null.
     */
    public FlashSaleCampaignBean() {
        productList = new ArrayList<>();
    }

    public String getEndDate() {
        return endDate;
    }

    public List<FlashSaleSkuBean> getProductList() {
        return productList;
    }

    public String getPromotionLink() {
        return promotionLink;
    }

    public String getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        return "FlashSaleCampaginBean{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", promotionLink='" + promotionLink + '\'' +
                ", productList=" + productList +
                '}';
    }
}
