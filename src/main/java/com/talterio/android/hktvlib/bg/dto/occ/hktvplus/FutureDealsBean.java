/*
 * One entry of FutureDealsData's widgetList as Gson reads it: a product code, a display price,
 * start and end times kept as unparsed strings, and two display flags. There are no setters, so
 * values only ever come from the JSON.
 */
package com.talterio.android.hktvlib.bg.dto.occ.hktvplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FutureDealsBean {
    /**
     * displayPrice is a double, so a fractional price such as 99.5 is read as given.
     */
    @Expose
    @SerializedName("displayPrice")
    double displayPrice;

    @Expose
    @SerializedName("endTime")
    String endTime;

    @Expose
    @SerializedName("productCode")
    String productCode;

    /**
     * Both display flags are primitives and read as false when their keys are missing.
     */
    @Expose
    @SerializedName("savedAmountDisplay")
    boolean savedAmountDisplay;

    @Expose
    @SerializedName("skuBrandNameDisplay")
    boolean skuBrandNameDisplay;

    @Expose
    @SerializedName("startTime")
    String startTime;

    public double getDisplayPrice() {
        return displayPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProductCode() {
        return productCode;
    }

    public boolean getSavedAmountDisplay() {
        return savedAmountDisplay;
    }

    public boolean getSkuBrandNameDisplay() {
        return skuBrandNameDisplay;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * productCode does not appear in this string.
     */
    @Override
    public String toString() {
        return "FutureDealsBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", displayPrice='" + displayPrice + '\'' +
                ", skuBrandNameDisplay='" + skuBrandNameDisplay + '\'' +
                ", savedAmountDisplay='" + savedAmountDisplay + '\'' +
                '}';
    }
}
