/*
 * One deliverable batch among the valid SKUs, with its batch number, delivery time, image URLs,
 * product quantity and the products in it.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuAllListValidSku {
    @Expose
    @SerializedName("batchNumber")
    private String mBatchNumber;

    /**
     * Starts as an empty list. setImageUrl replaces the instance rather than copying into it, so
     * passing null makes getImageUrl return null.
     */
    @Expose
    @SerializedName("imageUrl")
    private ArrayList<String> mImageUrl = new ArrayList<>();

    @Expose
    @SerializedName("deliveryTime")
    private String mDeliveryTime;

    /**
     * Declared as List and has no setter; its contents come from Gson or from edits through
     * getReportProductsList.
     */
    @Expose
    @SerializedName("products")
    private List<ReportSku> mReportProductsList = new ArrayList<>();

    /**
     * Reads as 0 when absent, and nothing here checks it against the size of the products list.
     */
    @Expose
    @SerializedName("productQuantity")
    private int mProductQuantity;

    public String getBatchNumber() {
        return mBatchNumber;
    }

    public String getDeliveryTime() {
        return mDeliveryTime;
    }

    public ArrayList<String> getImageUrl() {
        return mImageUrl;
    }

    public int getProductQuantity() {
        return mProductQuantity;
    }

    public List<ReportSku> getReportProductsList() {
        return mReportProductsList;
    }

    public void setBatchNumber(String batchNumber) {
        mBatchNumber = batchNumber;
    }

    public void setDeliveryTime(String deliveryTime) {
        mDeliveryTime = deliveryTime;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setProductQuantity(int productQuantity) {
        mProductQuantity = productQuantity;
    }
}
