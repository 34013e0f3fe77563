package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Batch of exchange entries under one display name.
 */
public class ReportExchangeBatch {
    @SerializationFlags
    @FieldAlias("batchDisplayName")
    public String batchDisplayName;

    @SerializationFlags
    @FieldAlias("entries")
    public List<BatchEntry> batchEntries;

    /**
     * Entry number is a primitive, so a missing key reads as 0.
     */
    public static class BatchEntry {
        @SerializationFlags
        @FieldAlias("entryNumber")
        public int entryNumber;

        @SerializationFlags
        @FieldAlias("product")
        public ReportSkuRecordProduct product;
    }
}
