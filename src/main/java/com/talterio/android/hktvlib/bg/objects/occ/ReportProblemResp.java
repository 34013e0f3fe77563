package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Reply to submitting a report problem, read from the status and data fields.
 */
public class ReportProblemResp {

    @SerializationFlags
    @FieldAlias("data")
    private RequestNumberResp mRequestNumberResp;

    @SerializationFlags
    @FieldAlias("status")
    private String mStatus;

    public RequestNumberResp getRequestNumberResp() {
        return mRequestNumberResp;
    }

    public String getStatus() {
        return mStatus;
    }
}
