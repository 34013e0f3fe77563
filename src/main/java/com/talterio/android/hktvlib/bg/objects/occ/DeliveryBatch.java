/*
 * Holds one delivery batch from JSON: a header, a delivery date and the SKUs in it. The SKU list
 * is copied both on the way in and on the way out.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryBatch {
    @Expose @SerializedName("header")
    private String mHeader;
    @Expose @SerializedName("deliveryDate")
    private String mDeliveryDate;

    /**
     * Starts empty, but a JSON "products": null still sets it to null, which is why both accessors
     * guard against null.
     */
    @Expose @SerializedName("products")
    private List<DeliveryBatchSku> mDeliveryBatchSkuList = new ArrayList<>();

    /**
     * Returns a fresh copy, so callers can change the result without touching this batch. A null
     * field yields a new empty list.
     */
    public List<DeliveryBatchSku> getDeliveryBatchSkuList() {
        return mDeliveryBatchSkuList == null ? new ArrayList<>() : new ArrayList<>(mDeliveryBatchSkuList);
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setDeliveryBatchSkuList(List<DeliveryBatchSku> list) {
        mDeliveryBatchSkuList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setDeliveryDate(String mDeliveryDate) {
        this.mDeliveryDate = mDeliveryDate;
    }

    public void setHeader(String mHeader) {
        this.mHeader = mHeader;
    }
}
