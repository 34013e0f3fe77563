package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The reply to a submitted action list; the top-level status is kept as the raw string the server
 * sends.
 */
public class ReportSkuActionListResp {
    /**
     * Enum constant names must match the wire strings exactly, since no alias is given; an unknown
     * step cannot map to a constant.
     */
    public static enum NextStep {
        refund, exchange, complete
    }

    public static class Data {
        @SerializationFlags
        @FieldAlias("nextStep")
        public NextStep nextStep;
        /**
         * Which of these numbers is filled is expected to follow nextStep.
         */
        @SerializationFlags
        @FieldAlias("refundNumber")
        public String refundNumber;
        @SerializationFlags
        @FieldAlias("exchangeNumber")
        public String exchangeNumber;
        @SerializationFlags
        @FieldAlias("completeNumber")
        public String completeNumber;
    }

    @SerializationFlags
    @FieldAlias("status")
    public String status;

    @SerializationFlags
    @FieldAlias("data")
    public Data data;
}
