package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wraps a detail record with a raw status string that is not interpreted here.
 */
public class ReportSkuRecordDetailResp {
    @FieldAlias("status")
    @SerializationFlags
    public String status;
    @FieldAlias("data")
    @SerializationFlags
    public ReportSkuRecordDetail data;
}
