/* Stand-in for the Service SDK's cases PhotoResponse (not served): a user's photo links, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

public class PhotoResponse {

    @SerializedName("fullEmailPhotoUrl")
    private String fullEmailPhotoUrl;

    @SerializedName("largePhotoUrl")
    private String largePhotoUrl;

    @SerializedName("photoVersionId")
    private String photoVersionId;

    @SerializedName("smallPhotoUrl")
    private String smallPhotoUrl;

    @SerializedName("standardEmailPhotoUrl")
    private String standardEmailPhotoUrl;

    @SerializedName("url")
    private String url;

    public String getFullEmailPhotoUrl() {
        return fullEmailPhotoUrl;
    }

    public String getLargePhotoUrl() {
        return largePhotoUrl;
    }

    public String getPhotoVersionId() {
        return photoVersionId;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public String getStandardEmailPhotoUrl() {
        return standardEmailPhotoUrl;
    }

    public String getUrl() {
        return url;
    }
}
