/*
 * Describes one pairing of a mother product with a son product inside a combo promotion. It holds
 * both products' OCCProduct details, their display prices, the son's category value and group
 * name, and the combo and saved prices. Gson can fill it, and the constructor lets callers
 * assemble one from separate parts. The constructor sets nine fields and leaves comboPrice and
 * savedPrice null until their setters run. All prices are kept as the strings given, and no
 * arithmetic is done on them here.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PdpComboListItem {
    @Expose
    @SerializedName("sonProductCode")
    private String sonProductCode;
    @Expose
    @SerializedName("promotionCode")
    private String promotionCode;
    /**
     * The JSON key here is "value", not "sonCatsValue". Renaming the Java field leaves the mapping
     * intact, but changing the annotation breaks it.
     */
    @Expose
    @SerializedName("value")
    private String sonCatsValue;
    @Expose
    @SerializedName("sonCatsFormattedValue")
    private String sonCatsFormattedValue;
    @Expose
    @SerializedName("motherProductDetail")
    private OCCProduct motherProductDetail;
    @Expose
    @SerializedName("sonProductDetail")
    private OCCProduct sonProductDetail;
    @Expose
    @SerializedName("sonGroupName")
    private String sonGroupName;
    @Expose
    @SerializedName("motherDisplayPrice")
    private String motherDisplayPrice;
    @Expose
    @SerializedName("sonDisplayPrice")
    private String sonDisplayPrice;
    /**
     * comboPrice and savedPrice are not constructor parameters. They come only from JSON or from
     * setComboPrice and setSavedPrice.
     */
    @Expose
    @SerializedName("comboPrice")
    private String comboPrice;
    @Expose
    @SerializedName("savedPrice")
    private String savedPrice;


    /**
     * Arguments are stored exactly as passed, with no null checks. Seven of the nine are Strings,
     * so swapping two of them still compiles and silently mixes up codes, labels and prices.
     */
    public PdpComboListItem(String sonProductCode,
                            String promotionCode,
                            String sonCatsValue,
                            String sonCatsFormattedValue,
                            OCCProduct motherProductDetail,
                            OCCProduct sonProductDetail,
                            String sonGroupName,
                            String motherDisplayPrice,
                            String sonDisplayPrice) {
        this.sonProductCode = sonProductCode;
        this.promotionCode = promotionCode;
        this.sonCatsValue = sonCatsValue;
        this.sonCatsFormattedValue = sonCatsFormattedValue;
        this.motherProductDetail = motherProductDetail;
        this.sonProductDetail = sonProductDetail;
        this.sonGroupName = sonGroupName;
        this.motherDisplayPrice = motherDisplayPrice;
        this.sonDisplayPrice = sonDisplayPrice;
    }

    public String getComboPrice() {
        return comboPrice;
    }

    public String getMotherDisplayPrice() {
        return motherDisplayPrice;
    }

    public OCCProduct getMotherProductDetail() {
        return motherProductDetail;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getSavedPrice() {
        return savedPrice;
    }

    public String getSonCatsFormattedValue() {
        return sonCatsFormattedValue;
    }

    public String getSonCatsValue() {
        return sonCatsValue;
    }

    public String getSonDisplayPrice() {
        return sonDisplayPrice;
    }

    public String getSonGroupName() {
        return sonGroupName;
    }

    public String getSonProductCode() {
        return sonProductCode;
    }

    public OCCProduct getSonProductDetail() {
        return sonProductDetail;
    }

    public void setComboPrice(String comboPrice) {
        this.comboPrice = comboPrice;
    }

    public void setMotherDisplayPrice(String motherDisplayPrice) {
        this.motherDisplayPrice = motherDisplayPrice;
    }

    public void setMotherProductDetail(OCCProduct motherProductDetail) {
        this.motherProductDetail = motherProductDetail;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setSavedPrice(String savedPrice) {
        this.savedPrice = savedPrice;
    }

    public void setSonCatsFormattedValue(String sonCatsFormattedValue) {
        this.sonCatsFormattedValue = sonCatsFormattedValue;
    }

    public void setSonCatsValue(String sonCatsValue) {
        this.sonCatsValue = sonCatsValue;
    }

    public void setSonDisplayPrice(String sonDisplayPrice) {
        this.sonDisplayPrice = sonDisplayPrice;
    }

    public void setSonGroupName(String sonGroupName) {
        this.sonGroupName = sonGroupName;
    }

    public void setSonProductCode(String sonProductCode) {
        this.sonProductCode = sonProductCode;
    }

    public void setSonProductDetail(OCCProduct sonProductDetail) {
        this.sonProductDetail = sonProductDetail;
    }

    /**
     * This output leaves out comboPrice and savedPrice, and it prints sonCatsValue without the
     * quotes the other strings get.
     */
    @Override
    public String toString() {
        return "PdpComboListItem{" +
                "sonProductCode='" + sonProductCode + '\'' +
                ", promotionCode='" + promotionCode + '\'' +
                ", sonCatsValue=" + sonCatsValue +
                ", sonCatsFormattedValue='" + sonCatsFormattedValue + '\'' +
                ", motherProductDetail=" + motherProductDetail +
                ", sonProductDetail=" + sonProductDetail +
                ", sonGroupName='" + sonGroupName + '\'' +
                ", motherDisplayPrice='" + motherDisplayPrice + '\'' +
                ", sonDisplayPrice='" + sonDisplayPrice + '\'' +
                '}';
    }
}
