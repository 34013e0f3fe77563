/*
 * Holds one delivered SKU from JSON: name, code, image URL, quantity, packing spec, price text,
 * consignment entry, report actions and, for bundle sets, child entries. Unlike DeliveryBatch, its
 * accessors hand lists back without copying, so callers share the stored list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryBatchSku {
    @Expose @SerializedName("name")
    private String mName;
    @Expose @SerializedName("actionList")
    private List<ReportReason> mReportSkuActions;
    @Expose @SerializedName("code")
    private String mCode;
    @Expose @SerializedName("image")
    private String mImageUrl;
    @Expose @SerializedName("isBundleSet")
    private boolean mIsBundleSet;
    /**
     * Defaults to 0 when the key is absent.
     */
    @Expose @SerializedName("quantity")
    private int mQuantity;
    /**
     * Bundle children arrive under the JSON key categories. The empty default lasts only until
     * Gson or setBundleSkuChilds replaces it, and either one can leave the field null.
     */
    @Expose @SerializedName("categories")
    private List<DeliveryBatchSkuChild> mBundleSkuChilds = new ArrayList<>();
    @Expose @SerializedName("packingSpec")
    private String mPackingSpec;
    @Expose @SerializedName("consignmentEntry")
    private String mConsignmentEntry;
    @Expose @SerializedName("totalPriceFormatted")
    private String mTotalPriceFormatted;

    /**
     * Returns the field as it is, with no null guard, so callers must check for null.
     */
    public List<DeliveryBatchSkuChild> getBundleSkuChilds() {
        return mBundleSkuChilds;
    }

    public String getCode() {
        return mCode;
    }

    public String getConsignmentEntry() {
        return mConsignmentEntry;
    }

    public String getImageUrl() {
        return mImageUrl;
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

    /**
     * Substitutes a new empty list only when the field is null, and does not store it, so anything
     * added to that result is lost. Otherwise the stored list itself comes back, and changes to it
     * persist.
     */
    public List<ReportReason> getReportSkuActions() {
        return mReportSkuActions == null ? new ArrayList<>() : mReportSkuActions;
    }

    public String getTotalPriceFormatted() {
        return mTotalPriceFormatted;
    }

    public boolean isBundleSet() {
        return mIsBundleSet;
    }

    public void setBundleSet(boolean mIsBundleSet) {
        this.mIsBundleSet = mIsBundleSet;
    }

    public void setBundleSkuChilds(List<DeliveryBatchSkuChild> mBundleSkuChilds) {
        this.mBundleSkuChilds = mBundleSkuChilds;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setConsignmentEntry(String mConsignmentEntry) {
        this.mConsignmentEntry = mConsignmentEntry;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPackingSpec(String mPackingSpec) {
        this.mPackingSpec = mPackingSpec;
    }

    public void setQuantity(int mQuantity) {
        this.mQuantity = mQuantity;
    }

    public void setTotalPriceFormatted(String mTotalPriceFormatted) {
        this.mTotalPriceFormatted = mTotalPriceFormatted;
    }
}
