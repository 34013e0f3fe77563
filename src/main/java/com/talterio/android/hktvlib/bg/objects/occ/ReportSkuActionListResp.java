/*
 * Response to submitting actions. It holds a status string and a data block with a nextStep value
 * plus refund, exchange and complete number strings.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuActionListResp {
    /**
     * The constants carry no SerializedName, so Gson matches the JSON strings "refund", "exchange"
     * and "complete" to the constant names exactly.
     */
    public static enum NextStep {
        refund, exchange, complete
    }

    public static class Data {
        @Expose
        @SerializedName("nextStep")
        public NextStep nextStep;
        @Expose
        @SerializedName("refundNumber")
        public String refundNumber;
        @Expose
        @SerializedName("exchangeNumber")
        public String exchangeNumber;
        @Expose
        @SerializedName("completeNumber")
        public String completeNumber;
    }

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public Data data;
}
