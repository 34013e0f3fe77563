/*
 * Wraps an express order status response as two Gson-mapped parts: the order details under data
 * and a status object under status.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

public class ExpressOrderStatus {
    @SerializedName("data")
    private ExpressOrderStatusData data;
    @SerializedName("status")
    private ExpressOrderStatusStatus status;

    public ExpressOrderStatusData getData() {
        return data;
    }

    public ExpressOrderStatusStatus getStatus() {
        return status;
    }

    public void setData(ExpressOrderStatusData data) {
        this.data = data;
    }

    public void setStatus(ExpressOrderStatusStatus status) {
        this.status = status;
    }
}
