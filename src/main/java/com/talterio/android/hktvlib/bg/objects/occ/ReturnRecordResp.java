package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Unlike ReturnRecordListResp, data here is a list of plain records.
 */
public class ReturnRecordResp {
    @FieldAlias("status")
    @SerializationFlags
    public String status;
    @FieldAlias("data")
    @SerializationFlags
    public List<ReportSkuRecord> data;
}
