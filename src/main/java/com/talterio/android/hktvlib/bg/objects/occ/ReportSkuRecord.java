package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Base record fields for a report request, extended by ReturnRecordListResp.Data.
 */
public class ReportSkuRecord {

    @FieldAlias("creationDate")
    @SerializationFlags
    public String creationDate;
    @FieldAlias("requestNumber")
    @SerializationFlags
    public String requestNumber;
    @FieldAlias("updateTime")
    @SerializationFlags
    public String updateTime;
}
