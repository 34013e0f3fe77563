package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response wrapper for exchange SKU list data.
 */
public class ReportExchangeSkuListResp {
    @SerializationFlags
    @FieldAlias("status")
    public String status;

    @SerializationFlags
    @FieldAlias("data")
    public ReportExchangeSkuListData data;

    /**
     * Only "success" in any letter case counts; a null status returns false without throwing.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

}
