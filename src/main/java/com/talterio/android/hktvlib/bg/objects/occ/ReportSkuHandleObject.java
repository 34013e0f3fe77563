/*
 * Result of a report-handling call. It holds a status, the handled record data, and whether any
 * item is out of stock, together with the out-of-stock content.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuHandleObject {

    @Expose
    @SerializedName("status")
    private String mStatus;

    @Expose
    @SerializedName("data")
    private ReportRefundRecordHandle mData;

    /**
     * A primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("hasOutOfStockSku")
    private boolean mHasOutOfStockSku;

    /**
     * Read from the "outOfStockSkus" key. Nothing ties it to mHasOutOfStockSku, so either may be
     * set without the other.
     */
    @Expose
    @SerializedName("outOfStockSkus")
    private OutOfStockContent mOutOfStockContent;

    public ReportRefundRecordHandle getData() {
        return mData;
    }

    public OutOfStockContent getOutOfStockContent() {
        return mOutOfStockContent;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean isHasOutOfStockSku() {
        return mHasOutOfStockSku;
    }

    /**
     * Every field has a setter, so an instance can also be built by hand rather than only parsed.
     */
    public void setData(ReportRefundRecordHandle handle) {
        mData = handle;
    }

    public void setHasOutOfStockSku(boolean hasOutOfStockSku) {
        mHasOutOfStockSku = hasOutOfStockSku;
    }

    public void setOutOfStockContent(OutOfStockContent outOfStockContent) {
        mOutOfStockContent = outOfStockContent;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
