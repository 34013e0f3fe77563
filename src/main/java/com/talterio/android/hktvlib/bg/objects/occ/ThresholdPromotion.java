/*
 * Models a threshold promotion that Gson fills from JSON through its annotated fields, and answers
 * the PDPPromotionInterface calls from that data. getCode hides the code unless there are
 * products. The image URL, image code and free-gift answers all come from the gift on the first
 * qualifying threshold level, which getFirstGift finds.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.OCCFreeGift;
import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThresholdPromotion implements PDPPromotionInterface {

    @SerializedName(value = "code")
    @Expose
    public String code;

    @SerializedName(value = "name")
    @Expose
    public String name;

    @SerializedName(value = "discountType")
    @Expose
    public String discountType;

    @SerializedName(value = "description")
    @Expose
    public String description;

    @SerializedName(value = "shortDescription")
    @Expose
    public String shortDescription;

    @SerializedName(value = "colorCode")
    @Expose
    public String colorCode;

    public long productCount;

    public List<String> categories = new ArrayList<String>();

    @Expose
    public long startTime;

    @Expose
    public long endTime;

    public List<Product> products = new ArrayList<Product>();

    public List<ThresholdLevel> qualifyThresholdLevel = new ArrayList<ThresholdLevel>();

    @SerializedName(value = "label")
    @Expose
    public String label;

    @SerializedName(value = "thresholdType")
    @Expose
    public String thresholdType;

    @SerializedName(value = "query")
    @Expose
    public String query;


    @Override
    public String getCode() {
        // Returns null when products is null or productCount is zero or negative, so productCount
        // 0 gives null even when code is set; an empty but non-null products list alone does not
        // hide the code.
        return products == null || productCount <= 0? null : code;
    }

    @Override
    public PromotionType getPromoType() {
        return PromotionType.THRESHOLD_PROMO;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getImageUrl() {
        OCCFreeGift freeGift = getFirstGift();
        // An empty gift image URL becomes null, so callers see either a non-empty URL or null.
        return freeGift == null || TextUtils.isEmpty(freeGift.getImageUrl()) ? null : freeGift.getImageUrl();
    }

    @Override
    public boolean isFreeGift() {
        // True only when the first level's gift has a non-empty image URL; a gift without an image
        // is not counted as a free gift.
        return !TextUtils.isEmpty(getImageUrl());
    }

    @Override
    public String getImageCode() {
        OCCFreeGift freeGift = getFirstGift();
        // Unlike getImageUrl, this returns the gift's product code even when the gift has no
        // image.
        return freeGift == null ? null : freeGift.getProductCode();
    }

    public OCCFreeGift getFirstGift() {
        // Only index 0 is read, and later levels are never consulted; a null list, an empty list
        // or a null first entry gives null.
        return (qualifyThresholdLevel == null || qualifyThresholdLevel.isEmpty() || qualifyThresholdLevel.get(0) == null) ? null : qualifyThresholdLevel.get(0).gift;
    }

    public static class Product {
        public String code;
        public int quantity;
        public String image;
    }

    public static class ThresholdLevel {
        public double threshold;
        public String discountValue;
        public OCCFreeGift gift;
    }
}
