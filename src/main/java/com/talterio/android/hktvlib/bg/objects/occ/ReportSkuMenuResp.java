package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The reply to the menu request; the data is null when the key is missing.
 */
public class ReportSkuMenuResp {

    @SerializationFlags
    @FieldAlias("data")
    private ReportSkuMenuData mReportSkuMenuData;

    @SerializationFlags
    @FieldAlias("status")
    private String mStatus;

    public ReportSkuMenuData getReportSkuMenuData() {
        return mReportSkuMenuData;
    }

    public String getStatus() {
        return mStatus;
    }
}
