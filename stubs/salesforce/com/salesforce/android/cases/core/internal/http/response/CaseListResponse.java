/* Stand-in for the Service SDK's cases query response (not served): the records of a case list query, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseListResponse {

    @SerializedName("records")
    private List<CaseListRecord> records;

    public List<CaseListRecord> getRecords() {
        return records;
    }
}
