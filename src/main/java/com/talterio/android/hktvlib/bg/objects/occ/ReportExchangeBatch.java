/*
 * Describes one exchange batch: a display name and its entries. Each entry pairs an entry number
 * with the product it refers to.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportExchangeBatch {
    @Expose
    @SerializedName("batchDisplayName")
    public String batchDisplayName;

    @Expose
    @SerializedName("entries")
    public List<BatchEntry> batchEntries;

    public static class BatchEntry {
        @Expose
        @SerializedName("entryNumber")
        public int entryNumber;

        @Expose
        @SerializedName("product")
        public ReportSkuRecordProduct product;
    }
}
