/*
 * Describes one personal voucher as read by Gson: its code, title, description, banner, two links,
 * start and end date strings with an end timestamp, its product list and a triggerPage string. Two
 * fields carry no annotations, the count-down flag and the new-tag flag, and code sets them
 * through their setters. Because the class implements Serializable, Java serialization also needs
 * VoucherProductDetails to be serializable.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PersonalVoucherDetails implements Serializable {

    @SerializedName("mabsRefId")
    @Expose
    private String mabsRefId;

    @SerializedName("triggerPage")
    @Expose
    private String triggerPage;

    @SerializedName("banner")
    @Expose
    private String mBannerImageUrl;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("productClickThroughLink")
    @Expose
    private String mProductClickThroughLink;

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("clickThroughLink")
    @Expose
    private String mVoucherClickThroughLink;

    @SerializedName("voucherCode")
    @Expose
    private String mVoucherCode;

    @SerializedName("voucherEndDate")
    @Expose
    private String mVoucherEndDate;

    /**
     * Kept as a long beside the voucherEndDate string; nothing here derives one value from the
     * other.
     */
    @SerializedName("voucherEndTimestamp")
    @Expose
    private long mVoucherEndTimestamp;

    @SerializedName("products")
    @Expose
    private ArrayList<VoucherProductDetails> mVoucherProductDetails;

    @SerializedName("voucherStartDate")
    @Expose
    private String mVoucherStartDate;

    private boolean mDisplayCountDownView;

    private boolean mDisplayNewTag;

    public String getBannerImageUrl() {
        return mBannerImageUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public String getProductClickThroughLink() {
        return mProductClickThroughLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVoucherClickThroughLink() {
        return mVoucherClickThroughLink;
    }

    public String getVoucherCode() {
        return mVoucherCode;
    }

    public String getVoucherEndDate() {
        return mVoucherEndDate;
    }

    public long getVoucherEndTimestamp() {
        return mVoucherEndTimestamp;
    }

    public ArrayList<VoucherProductDetails> getVoucherProductDetails() {
        return mVoucherProductDetails;
    }

    public String getVoucherStartDate() {
        return mVoucherStartDate;
    }

    public boolean isDisplayCountDownView() {
        return mDisplayCountDownView;
    }

    public boolean isDisplayNewTag() {
        return mDisplayNewTag;
    }

    /**
     * Calls equalsIgnoreCase on the literal, so a null triggerPage gives false instead of
     * throwing; "new_register" and "NEW_REGISTER" both give true.
     */
    public boolean isNewRegisterCoupon() {
        return "NEW_REGISTER".equalsIgnoreCase(this.triggerPage);
    }

    public void setDisplayCountDownView(boolean mDisplayCountDownView) {
        this.mDisplayCountDownView = mDisplayCountDownView;
    }

    public void setDisplayNewTag(boolean mDisplayNewTag) {
        this.mDisplayNewTag = mDisplayNewTag;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }
}
