/* Stand-in for the Service SDK's cases list-view describe response (not served): the query behind a list view, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.ListViewDescribe;

public class ListViewDescribeResponse implements ListViewDescribe {

    @SerializedName("id")
    private String id;

    @SerializedName("query")
    private String query;

    @Override
    public String getQuery() {
        return query;
    }
}
