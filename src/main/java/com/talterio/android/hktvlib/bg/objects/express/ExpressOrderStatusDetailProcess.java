/*
 * Records one step of an order's status history: the status code it moved to and when, both filled
 * by Gson from the JSON keys newStatus and timestamp.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ExpressOrderStatusDetailProcess {
    @SerializedName("newStatus")
    private String newStatus;
    @SerializedName("timestamp")
    private Date timestamp;

    public String getNewStatus() {
        return newStatus;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
