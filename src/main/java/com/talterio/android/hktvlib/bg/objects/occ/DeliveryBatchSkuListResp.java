package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of the reportable SKUs of an order: the delivery batch with its SKU list.
 */
public class DeliveryBatchSkuListResp {
    /**
     * Stays null when the response has no "deliveryBatch" key.
     */
    @Expose
    @SerializedName("deliveryBatch")
    private DeliveryBatch deliveryBatch;

    public DeliveryBatch getDeliveryBatch() {
        return deliveryBatch;
    }
}
