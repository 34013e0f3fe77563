/*
 * Record of one reported product in the report history, combining fields Gson reads from the
 * server with state the app sets itself. The exposed fields cover the product, its report reason,
 * status code and update time, responsible party, action and action types, refund and replacement
 * details, supplement data and request key. The unexposed case number, filter status, description,
 * delivery detail and three SparseArrays of image strings are filled only through setters or by
 * editing the arrays. getStatusCode is the one accessor that changes a value, mapping null to an
 * empty string.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuHistoryProduct {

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

    @Expose
    @SerializedName("totalPriceFormatted")
    private String mTotalPriceFormatted;

    @Expose
    @SerializedName("unitPriceFormatted")
    private String mUnitPriceFormatted;

    /**
     * A primitive, so an absent key reads as 0; the same holds for mResupplementQuota.
     */
    @Expose
    @SerializedName("quantity")
    private int mQuantity;

    @Expose
    @SerializedName("reportReason")
    private String mReportReason;

    @Expose
    @SerializedName("statusCode")
    private String mStatusCode;

    @Expose
    @SerializedName("responsibleParty")
    private String mResponsibleParty;

    @Expose
    @SerializedName("action")
    private String mAction;

    @Expose
    @SerializedName("refundMessage")
    private String mRefundMessage;

    @Expose
    @SerializedName("replacementNumber")
    private String mReplacementNumber;

    @Expose
    @SerializedName("resupplementQuota")
    private int mResupplementQuota;

    @Expose
    @SerializedName("statusUpdateTime")
    private String mStatusUpdateTime;

    /**
     * The JSON key is "deliveryTime", while the field and its accessors use "DeliverTime".
     */
    @Expose
    @SerializedName("deliveryTime")
    private String mDeliverTime;

    /**
     * Unlike the image arrays, this list and actionType have no initializer. They stay null when
     * the key is absent, so callers must check before iterating.
     */
    @Expose
    @SerializedName("supplementData")
    private List<ReportSkuSupplementData> mReportSkuSupplementDatasList;

    @Expose
    @SerializedName("requestPk")
    private String mRequestPk;

    @Expose
    @SerializedName("actionType")
    private List<String> actionType;

    private String mCaseNumber;
    private String mFitlerStatus;
    private String description;
    private DeliveryDetail mDeliveryDetail;

    private SparseArray<String> uploadingImage = new SparseArray<>();
    private SparseArray<String> thumbnailImage = new SparseArray<>();
    private SparseArray<String> uploadedImage = new SparseArray<>();

    public String getAction() {
        return mAction;
    }

    public List<String> getActionType() {
        return actionType;
    }

    public String getCaseNumber() {
        return mCaseNumber;
    }

    public String getCode() {
        return mCode;
    }

    public String getDeliverTime() {
        return mDeliverTime;
    }

    public DeliveryDetail getDeliveryDetail() {
        return mDeliveryDetail;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads the same field that setFilterStatus writes.
     */
    public String getFitlerStatus() {
        return mFitlerStatus;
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

    public String getRefundMessage() {
        return mRefundMessage;
    }

    public String getReplacementNumber() {
        return mReplacementNumber;
    }

    public String getReportReason() {
        return mReportReason;
    }

    public List<ReportSkuSupplementData> getReportSkuSupplementDatasList() {
        return mReportSkuSupplementDatasList;
    }

    public String getRequestPk() {
        return mRequestPk;
    }

    public String getResponsibleParty() {
        return mResponsibleParty;
    }

    public int getResupplementQuota() {
        return mResupplementQuota;
    }

    /**
     * A JSON object without "statusCode" gives "" here, so callers can call equals on the result
     * directly without a null check.
     */
    public String getStatusCode() {
        return (mStatusCode == null) ? "" : mStatusCode;
    }

    public String getStatusUpdateTime() {
        return mStatusUpdateTime;
    }

    /**
     * Returns the live array, so entries put into it stay on this object. The setters below
     * replace the array and accept null, after which these getters return null.
     */
    public SparseArray<String> getThumbnailImage() {
        return thumbnailImage;
    }

    public String getTotalPriceFormatted() {
        return mTotalPriceFormatted;
    }

    public String getUnitPriceFormatted() {
        return mUnitPriceFormatted;
    }

    public SparseArray<String> getUploadedImage() {
        return uploadedImage;
    }

    public SparseArray<String> getUploadingImage() {
        return uploadingImage;
    }

    public void setAction(String action) {
        mAction = action;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes show through
     * getActionType.
     */
    public void setActionType(List<String> actionType) {
        this.actionType = actionType;
    }

    public void setCaseNumber(String caseNumber) {
        mCaseNumber = caseNumber;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setDeliverTime(String deliverTime) {
        mDeliverTime = deliverTime;
    }

    public void setDeliveryDetail(DeliveryDetail deliveryDetail) {
        mDeliveryDetail = deliveryDetail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilterStatus(String filterStatus) {
        mFitlerStatus = filterStatus;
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

    public void setRefundMessage(String refundMessage) {
        mRefundMessage = refundMessage;
    }

    public void setReplacementNumber(String replacementNumber) {
        mReplacementNumber = replacementNumber;
    }

    public void setReportReason(String reportReason) {
        mReportReason = reportReason;
    }

    public void setReportSkuSupplementDatasList(List<ReportSkuSupplementData> reportSkuSupplementDatasList) {
        mReportSkuSupplementDatasList = reportSkuSupplementDatasList;
    }

    public void setRequestPk(String requestPk) {
        mRequestPk = requestPk;
    }

    public void setResponsibleParty(String responsibleParty) {
        mResponsibleParty = responsibleParty;
    }

    public void setResupplementQuota(int resupplementQuota) {
        mResupplementQuota = resupplementQuota;
    }

    public void setStatusCode(String statusCode) {
        mStatusCode = statusCode;
    }

    public void setStatusUpdateTime(String statusUpdateTime) {
        mStatusUpdateTime = statusUpdateTime;
    }

    public void setThumbnailImage(SparseArray<String> thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setTotalPriceFormatted(String totalPriceFormatted) {
        mTotalPriceFormatted = totalPriceFormatted;
    }

    public void setUnitPriceFormatted(String unitPriceFormatted) {
        mUnitPriceFormatted = unitPriceFormatted;
    }

    /**
     * Replacing the array here leaves any reference a caller obtained earlier pointing at the old
     * one.
     */
    public void setUploadedImage(SparseArray<String> uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    public void setUploadingImage(SparseArray<String> uploadingImage) {
        this.uploadingImage = uploadingImage;
    }
}
