/*
 * One product line in a handled report: code, name, image, packing spec, formatted total and unit
 * prices, report reason, quantity and action. Every field is exposed and has a getter and setter,
 * so an instance can be parsed by Gson or built by hand and then serialized with the same keys.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuHandleProducts {

    @Expose
    @SerializedName("code")
    private String mCode;

    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("image")
    private String mImage;

    @Expose
    @SerializedName("packingSpec")
    private String mPackingSpec;

    /**
     * Prices arrive as preformatted strings, so no arithmetic is done here, and quantity times
     * unit price is never checked against the total.
     */
    @Expose
    @SerializedName("totalPriceFormatted")
    private String mTotalPriceFormatted;

    @Expose
    @SerializedName("unitPriceFormatted")
    private String mUnitPriceFormatted;

    @Expose
    @SerializedName("reportReason")
    private String mReportReason;

    /**
     * Reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("quantity")
    private int mQuantity;

    /**
     * Kept as a raw string, unlike the UserAction enum used in ReportSkuBeforeSubmitResp, so any
     * value the server sends is stored exactly as given.
     */
    @Expose
    @SerializedName("action")
    private String mAction;

    public String getAction() {
        return mAction;
    }

    public String getCode() {
        return mCode;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    public String getPackingSpec() {
        return mPackingSpec;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getReportReason() {
        return mReportReason;
    }

    public String getTotalPriceFormatted() {
        return mTotalPriceFormatted;
    }

    public String getUnitPriceFormatted() {
        return mUnitPriceFormatted;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackingSpec(String packingSpec) {
        mPackingSpec = packingSpec;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public void setReportReason(String reportReason) {
        mReportReason = reportReason;
    }

    public void setTotalPriceFormatted(String totalPriceFormatted) {
        mTotalPriceFormatted = totalPriceFormatted;
    }

    public void setUnitPriceFormatted(String unitPriceFormatted) {
        mUnitPriceFormatted = unitPriceFormatted;
    }
}
