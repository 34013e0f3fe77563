package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The top-level reply to the full list request; the data may be null if the server leaves it out.
 */
public class ReportSkuAllListResp {

    @SerializationFlags
    @FieldAlias("status")
    private String mStatus;

    @SerializationFlags
    @FieldAlias("message")
    private String mMessage;

    @SerializationFlags
    @FieldAlias("data")
    private ReportSkuAllListData mReportSkuAllListData;

    public String getMessage() {
        return mMessage;
    }

    public ReportSkuAllListData getReportSkuAllListData() {
        return mReportSkuAllListData;
    }

    public String getStatus() {
        return mStatus;
    }
}
