/* Stand-in for the Service SDK's cases list-views response (not served): the list views of cases, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.ListView;

import java.util.List;

public class ListViewsResponse {

    @SerializedName("listviews")
    private List<ListViewResponse> listViews;

    public List<ListViewResponse> getListViews() {
        return listViews;
    }

    public static class ListViewResponse implements ListView {

        @SerializedName("id")
        private String id;

        @SerializedName("label")
        private String label;

        @SerializedName("developerName")
        private String developerName;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getDeveloperName() {
            return developerName;
        }
    }
}
