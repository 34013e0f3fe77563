/*
 * Product entry for personal pricing, with raw and formatted prices, a time window, a per-user
 * maximum, a sequence and a recommended flag, all read through Gson. The two unannotated fields,
 * productBrief and landing, are set afterwards through setters. copy produces a detached duplicate
 * of every field except the product brief.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalPriceProduct {
    @Expose
    @SerializedName("productId")
    private String productId;

    /**
     * A primitive double, so an absent key reads as 0.0 rather than null; lastPurchasedPrice
     * behaves the same.
     */
    @Expose
    @SerializedName("personalPrice")
    private double personalPrice;

    @Expose
    @SerializedName("personalPriceFormatted")
    private String personalPriceFormatted;

    @Expose
    @SerializedName("lastPurchasedPrice")
    private double lastPurchasedPrice;

    @Expose
    @SerializedName("lastPurchasedPriceFormatted")
    private String lastPurchasedPriceFormatted;

    @Expose
    @SerializedName("startTime")
    private long startTime;

    @Expose
    @SerializedName("endTime")
    private long endTime;

    @Expose
    @SerializedName("userMax")
    private int userMax;

    /**
     * Boxed Integer, unlike the primitive fields, so getSeq returns null when the JSON has no
     * "seq".
     */
    @Expose
    @SerializedName("seq")
    private Integer seq;

    @Expose
    @SerializedName("isRecommended")
    private boolean isRecommended;

    private OCCProduct productBrief;
    private String landing;

    /**
     * Copies every field except productBrief, which stays null in the result. A caller that needs
     * the brief on the copy must call setProductBrief again. The boxed seq and the strings are
     * shared references, which is harmless because both types are immutable.
     */
    public PersonalPriceProduct copy() {
        PersonalPriceProduct target = new PersonalPriceProduct();
        target.productId = productId;
        target.personalPrice = personalPrice;
        target.personalPriceFormatted = personalPriceFormatted;
        target.lastPurchasedPrice = lastPurchasedPrice;
        target.lastPurchasedPriceFormatted = lastPurchasedPriceFormatted;
        target.startTime = startTime;
        target.endTime = endTime;
        target.userMax = userMax;
        target.landing = landing;
        target.isRecommended = isRecommended;
        target.seq = seq;
        return target;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLanding() {
        return landing;
    }

    public double getLastPurchasedPrice() {
        return lastPurchasedPrice;
    }

    public String getLastPurchasedPriceFormatted() {
        return lastPurchasedPriceFormatted;
    }

    public double getPersonalPrice() {
        return personalPrice;
    }

    public String getPersonalPriceFormatted() {
        return personalPriceFormatted;
    }

    public OCCProduct getProductBrief() {
        return productBrief;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getSeq() {
        return seq;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUserMax() {
        return userMax;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setLanding(String landing) {
        this.landing = landing;
    }

    public void setProductBrief(OCCProduct productBrief) {
        this.productBrief = productBrief;
    }
}
