/*
 * Mutable bean that serves both as a list row and as a request body item, so each field has a
 * setter and callers fill one item field by field before it is serialized with Gson under the
 * given keys. Nothing here checks or links fields; an unset object field stays null and
 * reportQuantity stays 0.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reported problem of one SKU, flattened from a ReportSku and one of its ReportProblems: the
 * rows of the report check list, and the "data" list posted by ReportProblemsCaller and
 * GetReportSkuMethodHandleCaller.
 */
public class ReportSkuCheckItem {

    @Expose
    @SerializedName("consignmentEntry")
    private String consignmentEntry;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("packingSpec")
    private String packingSpec;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("action")
    private String action;

    /**
     * A primitive int, so a payload without this key leaves 0 and absent cannot be told from zero.
     */
    @Expose
    @SerializedName("reportQuantity")
    private int reportQuantity;

    /**
     * Stays null until set or decoded; the getter passes the null on, so readers check before
     * using it.
     */
    @Expose
    @SerializedName("reportReason")
    private ReportReason reportReason;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * SparseArray keys are ints that need not run 0..n-1, so read entries with keyAt and valueAt
     * over size() rather than get(i) by position; get on a missing key returns null.
     */
    @Expose
    @SerializedName("uploadedImage")
    private SparseArray<String> uploadedImage;

    @Expose
    @SerializedName("reportId")
    private String reportId;

    @Expose
    @SerializedName("returnSpecialQuestionAnswer")
    private String returnSpecialQuestionAnswer;

    public String getConsignmentEntry() {
        return consignmentEntry;
    }

    public void setConsignmentEntry(String consignmentEntry) {
        this.consignmentEntry = consignmentEntry;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackingSpec() {
        return packingSpec;
    }

    public void setPackingSpec(String packingSpec) {
        this.packingSpec = packingSpec;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getReportQuantity() {
        return reportQuantity;
    }

    public void setReportQuantity(int reportQuantity) {
        this.reportQuantity = reportQuantity;
    }

    public ReportReason getReportReason() {
        return reportReason;
    }

    public void setReportReason(ReportReason reportReason) {
        this.reportReason = reportReason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored SparseArray itself, not a copy, so changes made through it show up in
     * this item.
     */
    public SparseArray<String> getUploadedImage() {
        return uploadedImage;
    }

    /**
     * Stores the caller's array as is; later changes by the caller also change what this item
     * serializes.
     */
    public void setUploadedImage(SparseArray<String> uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReturnSpecialQuestionAnswer() {
        return returnSpecialQuestionAnswer;
    }

    public void setReturnSpecialQuestionAnswer(String returnSpecialQuestionAnswer) {
        this.returnSpecialQuestionAnswer = returnSpecialQuestionAnswer;
    }
}
