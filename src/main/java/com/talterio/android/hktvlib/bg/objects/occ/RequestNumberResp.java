package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Carries only the request number returned after creating a report.
 */
public class RequestNumberResp {

    @FieldAlias("requestNumber")
    @SerializationFlags
    private String mRequestNumber;

    public String getRequestNumber() {
        return mRequestNumber;
    }
}
