/*
 * A SKU offered for problem reporting, built from a delivery batch SKU either as a whole item or
 * as one child of a bundle. Both factories first call fillValue for the image and price, which
 * always come from the parent SKU, and then fill the identity fields from the SKU or the child.
 * Callers attach ReportProblem entries with addReportProblem, and each entry holds one report. The
 * reasons a user can pick come from the action list, and mIsSelected is local selection state.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSku {

    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("consignmentEntry")
    private String mConsignmentEntry;

    @Expose
    @SerializedName("code")
    private String mCode;

    @Expose
    @SerializedName("packingSpec")
    private String mPackingSpec;

    @Expose
    @SerializedName("image")
    private String mImage;

    @Expose
    @SerializedName("totalPriceFormatted")
    private String mTotalPriceFormatted;

    @Expose
    @SerializedName("totalQuantity")
    private int mTotalQuantity;

    @Expose
    @SerializedName("quantity")
    private int mQuantity;

    @Expose
    @SerializedName("storeCode")
    private String mStoreCode;

    @Expose
    @SerializedName("isBundleSet")
    private boolean mIsBundleSet;

    /**
     * Neither factory fills this list, so it stays empty unless JSON or a caller adds entries.
     */
    @Expose
    @SerializedName("categories")
    private List<DeliveryBatchSkuChild> mBundleSkuChilds = new ArrayList<>();

    /**
     * Public fields that neither factory sets, so they keep their defaults of false and "" until a
     * caller writes them.
     */
    public boolean isBundleChild; // For bundle sku children.

    public String bundleMasterName = "";

    /**
     * Starts empty, and addReportProblem appends without checking for duplicates, so the same
     * problem can be added twice.
     */
    @Expose
    @SerializedName("reportProblems")
    private ArrayList<ReportProblem> mReportProblems = new ArrayList<>();

    @Expose
    @SerializedName("actionList")
    private ArrayList<ReportReason> mActionList;

    /**
     * Has no Gson annotations, so it is skipped when Gson only handles exposed fields, and it
     * starts false.
     */
    private boolean mIsSelected = false;


    /**
     * Builds a report entry for a whole delivered SKU. The delivered quantity goes into
     * mTotalQuantity, while mQuantity and mStoreCode keep their defaults (0 and null) until a
     * setter is called.
     */
    public static ReportSku from(DeliveryBatchSku deliverySku) {
        ReportSku reportSku = fillValue(deliverySku);
        reportSku.mName = deliverySku.getName();
        reportSku.mConsignmentEntry = deliverySku.getConsignmentEntry();
        reportSku.mCode = deliverySku.getCode();
        reportSku.mPackingSpec = deliverySku.getPackingSpec();
        reportSku.mTotalQuantity = deliverySku.getQuantity();
        reportSku.mIsBundleSet = deliverySku.isBundleSet();
        // The actions are copied into a new list, so adding to or removing from this SKU's action
        // list does not change the delivery SKU's list. The ArrayList copy constructor throws a
        // NullPointerException if getReportSkuActions returns null.
        reportSku.mActionList = new ArrayList<>(deliverySku.getReportSkuActions());
        return reportSku;
    }

    /**
     * Builds a report entry for one child of a bundle. The image and total price come from the
     * parent SKU, while the name, code, consignment entry, quantity and actions come from the
     * child. mIsBundleSet is forced to false.
     */
    public static ReportSku from(DeliveryBatchSku deliverySku, DeliveryBatchSkuChild bundleDeliverySkuChild) {
        ReportSku reportSku = fillValue(deliverySku);
        reportSku.mName = bundleDeliverySkuChild.getName();
        reportSku.mConsignmentEntry = bundleDeliverySkuChild.getConsignmentEntry();
        reportSku.mCode = bundleDeliverySkuChild.getCode();
        reportSku.mPackingSpec = bundleDeliverySkuChild.getName();
        reportSku.mTotalQuantity = bundleDeliverySkuChild.getQuantity();
        reportSku.mIsBundleSet = false;
        reportSku.mActionList = new ArrayList<>(bundleDeliverySkuChild.getReportSkuActions());
        return reportSku;
    }

    /**
     * Creates a new ReportSku with only the image and formatted total price taken from the
     * delivery SKU. Each from method then overwrites the other fields it needs.
     */
    private static ReportSku fillValue(DeliveryBatchSku deliverySku) {
        ReportSku reportSku = new ReportSku();
        reportSku.mImage = deliverySku.getImageUrl();
        reportSku.mTotalPriceFormatted = deliverySku.getTotalPriceFormatted();
        return reportSku;
    }

    /**
     * Appends to the list that getReportProblems returns, so callers that hold that list see the
     * new entry.
     */
    public void addReportProblem(ReportProblem r) {
        mReportProblems.add(r);
    }

    public ArrayList<ReportReason> getActionList() {
        return mActionList;
    }

    public List<DeliveryBatchSkuChild> getCategoriesBundle() {
        return mBundleSkuChilds;
    }

    public String getCode() {
        return mCode;
    }

    public String getConsignmentEntry() {
        return mConsignmentEntry;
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

    public ArrayList<ReportProblem> getReportProblems() {
        return mReportProblems;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public String getTotalPriceFormatted() {
        return mTotalPriceFormatted;
    }

    public int getTotalQuantity() {
        return mTotalQuantity;
    }

    public boolean isBundleSet() {
        return mIsBundleSet;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setActionList(ArrayList<ReportReason> mActionList) {
        this.mActionList = mActionList;
    }

    public void setBundleSet(boolean bundleSet) {
        mIsBundleSet = bundleSet;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setConsignmentEntry(String consignmentEntry) {
        mConsignmentEntry = consignmentEntry;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPackingSpec(String packingSpec) {
        this.mPackingSpec = packingSpec;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public void setStoreCode(String storeCode) {
        this.mStoreCode = storeCode;
    }

    public void setTotalPriceFormatted(String totalPriceFormatted) {
        this.mTotalPriceFormatted = totalPriceFormatted;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.mTotalQuantity = totalQuantity;
    }
}
