/*
 * Bundle promotion data that Gson fills from the exposed fields. It answers PDPPromotionInterface
 * directly from them, always as a BUNDLE_PROMO with no image and no free gift.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class BundlePromotion implements PDPPromotionInterface {

    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("name")
    public String name;

    public List<Category> categories;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("shortDescription")
    public String shortDescription;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * Without SerializedName the JSON keys are the field names, startTime and endTime.
     */
    @Expose
    public long startTime;

    @Expose
    public long endTime;

    @Expose
    @SerializedName("colorCode")
    public String colorCode;

    public String formattedTotalPromotionPrice;
    public double totalPromotionPriceValue;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImageCode() {
        return null;
    }

    @Override
    public boolean isFreeGift() {
        return false;
    }

    @Override
    public PromotionType getPromoType() {
        return PromotionType.BUNDLE_PROMO;
    }


    /**
     * A category reference carrying only a code and a name, with no Gson annotations.
     */
    public static class Category {
        public String code;
        public String name;
    }
}
