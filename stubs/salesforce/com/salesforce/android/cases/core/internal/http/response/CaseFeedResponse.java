/* Stand-in for the Service SDK's cases CaseFeedResponse (not served): one page of a case's Chatter feed, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseFeedResponse {

    @SerializedName("currentPageUrl")
    private String currentPageUrl;

    @SerializedName("nextPageUrl")
    private String nextPageUrl;

    @SerializedName("updatesUrl")
    private String updatesUrl;

    @SerializedName("elements")
    private List<Element> elements;

    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public String getUpdatesUrl() {
        return updatesUrl;
    }

    public List<Element> getElements() {
        return elements;
    }

    /** One feed element; the dates are ISO 8601 strings. */
    public static class Element {

        @SerializedName("actor")
        private ActorResponse actor;

        @SerializedName("body")
        private BodyResponse body;

        @SerializedName("createdDate")
        private String createdDate;

        @SerializedName("id")
        private String id;

        @SerializedName("modifiedDate")
        private String modifiedDate;

        @SerializedName("photoUrl")
        private String photoUrl;

        @SerializedName("type")
        private String type;

        @SerializedName("url")
        private String url;

        @SerializedName("visibility")
        private String visibility;

        public ActorResponse getActor() {
            return actor;
        }

        public BodyResponse getBody() {
            return body;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getId() {
            return id;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVisibility() {
            return visibility;
        }
    }
}
