/* Stand-in for the Service SDK's cases default-values response (not served): the quick action's default field values by field name, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.DefaultValues;

import java.util.Map;

public class DefaultValuesResponse implements DefaultValues {

    @SerializedName("fields")
    private Map<String, String> fields;
}
