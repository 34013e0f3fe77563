package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response listing replacement records; data may be null.
 */
public class ReplacementRecordResp {
    @SerializationFlags
    @FieldAlias("status")
    public String status;

    @SerializationFlags
    @FieldAlias("data")
    public List<ReportSkuRecord> data;
}
