/*
 * Describes one product of a flash-sale campaign as Gson reads it: its code, its price as both a
 * number and a formatted string, a quota count and two flags. Only quotaAvailable has a setter, so
 * it is the one value a caller can change after parsing.
 */
package com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlashSaleSkuBean {

    @SerializedName("code")
    @Expose
    String code;

    @SerializedName("isMainlandSamePrice")
    @Expose
    boolean isMainlandSamePrice;

    @SerializedName("priceFormattedValue")
    @Expose
    String priceFormattedValue;

    /**
     * priceValue is an int, so a JSON price with a fraction such as 12.5 makes Gson fail the parse
     * rather than round the value.
     */
    @SerializedName("priceValue")
    @Expose
    int priceValue;

    @SerializedName("quota")
    @Expose
    int quota;

    /**
     * Primitive fields missing from the JSON keep their defaults: false for the two flags and 0
     * for quota and priceValue.
     */
    @SerializedName("quotaAvailable")
    @Expose
    boolean quotaAvailable;


    public String getCode() {
        return code;
    }

    public String getPriceFormattedValue() {
        return priceFormattedValue;
    }

    public int getPriceValue() {
        return priceValue;
    }

    public int getQuota() {
        return quota;
    }

    public boolean isMainlandSamePrice() {
        return isMainlandSamePrice;
    }

    public boolean isQuotaAvailable() {
        return quotaAvailable;
    }

    public void setQuotaAvailable(boolean quotaAvailable){
        this.quotaAvailable = quotaAvailable;
    }

    /**
     * isMainlandSamePrice is left out of this string, so log output will not show it.
     */
    @Override
    public String toString() {
        return "FlashSaleSkuBean{" +
                "code='" + code + '\'' +
                ", priceValue=" + priceValue +
                ", priceFormattedValue='" + priceFormattedValue + '\'' +
                ", quota=" + quota +
                ", quotaAvailable=" + quotaAvailable +
                '}';
    }



}
