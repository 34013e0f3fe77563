package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class ReportSummaryResp {

    @FieldAlias("status")
    @SerializationFlags
    private String mStatus;
    @FieldAlias("data")
    @SerializationFlags
    private ReportSummaryData mData;

    public ReportSummaryData getData() {
        return mData;
    }

    /**
     * Matches "success" case-insensitively; a null status counts as failure without an exception.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(mStatus);
    }
}
