package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The reply to a cancel request; cancelled is boxed and can be null as well as true or false.
 */
public class ReportSkuCancelReportResp {
    public static class Data {
        @SerializationFlags
        @FieldAlias("cancelled")
        public Boolean cancelled;
        @SerializationFlags
        @FieldAlias("message")
        public String message;
    }

    @SerializationFlags
    @FieldAlias("status")
    public String status;
    @SerializationFlags
    @FieldAlias("data")
    public Data data;
}
