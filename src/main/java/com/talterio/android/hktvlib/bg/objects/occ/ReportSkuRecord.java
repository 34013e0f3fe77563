/*
 * Basic record of one report request as read from JSON: its creation date, request number and last
 * update time, all kept as raw strings.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuRecord {

    @SerializedName("creationDate")
    @Expose
    public String creationDate;
    @SerializedName("requestNumber")
    @Expose
    public String requestNumber;
    @SerializedName("updateTime")
    @Expose
    public String updateTime;
}
