/* Stand-in for the Service SDK's cases quick-action result (not served): the case a create-case quick action made, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;

public class CreateCaseRecordResponse implements CreateCaseRecordResult {

    @SerializedName("id")
    private String id;

    @SerializedName("success")
    private boolean success;
}
