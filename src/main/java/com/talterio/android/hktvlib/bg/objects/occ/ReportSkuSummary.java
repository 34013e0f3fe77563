/*
 * Summary of one report request: its request and replacement numbers, remark, creation date,
 * delivery detail and reported products, each read by Gson from its own JSON key. Two filter
 * lists, one for actions and one for statuses, sit beside this data without Gson annotations and
 * are set through their setters.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuCommonFilter;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuSummary {

    @SerializedName("replacementNumber")
    @Expose
    private String replacementNumber;

    @SerializedName("requestNumber")
    @Expose
    private String mRequestNumber;

    @SerializedName("remark")
    @Expose
    private String mRemark;

    @SerializedName("creationDate")
    @Expose
    private String mCreationDate;

    @SerializedName("deliveryDetail")
    @Expose
    private DeliveryDetail mDeliveryDetail;

    @SerializedName("products")
    @Expose
    private List<ReportSkuHistoryProduct> mProducts = new ArrayList<>();

    private List<ReportSkuCommonFilter> mReportSkuActionFilter;

    private List<ReportSkuCommonFilter> mReportSkuStatusFilter;

    public String getCreationDate() {
        return mCreationDate;
    }

    public DeliveryDetail getDeliveryDetail() {
        return mDeliveryDetail;
    }

    public List<ReportSkuHistoryProduct> getProducts() {
        return mProducts;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getReplacementNumber() {
        return replacementNumber;
    }

    public List<ReportSkuCommonFilter> getReportSkuActionFilter() {
        return mReportSkuActionFilter;
    }

    public List<ReportSkuCommonFilter> getReportSkuStatusFilter() {
        return mReportSkuStatusFilter;
    }

    public String getRequestNumber() {
        return mRequestNumber;
    }

    /**
     * The parameter shares the field's m-prefixed name, so the this qualifier is what makes the
     * assignment reach the field.
     */
    public void setCreationDate(String mCreationDate) {
        this.mCreationDate = mCreationDate;
    }

    public void setDeliveryDetail(DeliveryDetail deliveryDetail) {
        this.mDeliveryDetail = deliveryDetail;
    }

    public void setProducts(List<ReportSkuHistoryProduct> products) {
        this.mProducts = products;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public void setReplacementNumber(String replacementNumber) {
        this.replacementNumber = replacementNumber;
    }

    public void setReportSkuActionFilter(List<ReportSkuCommonFilter> reportSkuActionFilter) {
        this.mReportSkuActionFilter = reportSkuActionFilter;
    }

    public void setReportSkuStatusFilter(List<ReportSkuCommonFilter> reportSkuStatusFilter) {
        this.mReportSkuStatusFilter = reportSkuStatusFilter;
    }

    public void setRequestNumber(String mRequestNumber) {
        this.mRequestNumber = mRequestNumber;
    }
}
