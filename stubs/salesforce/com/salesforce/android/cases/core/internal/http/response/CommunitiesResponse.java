/* Stand-in for the Service SDK's cases communities response (not served): the communities of the org, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.Community;

import java.util.List;

public class CommunitiesResponse {

    @SerializedName("communities")
    private List<CommunityResponse> communities;

    public List<CommunityResponse> getCommunities() {
        return communities;
    }

    public static class CommunityResponse implements Community {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("siteUrl")
        private String siteUrl;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getSiteUrl() {
            return siteUrl;
        }
    }
}
