/*
 * Response envelope pairing a status string with one ReportSkuRecordDetail under the data key;
 * this class offers no success check.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuRecordDetailResp {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public ReportSkuRecordDetail data;
}
