/* Stand-in for the Service SDK's cases ActorResponse (not served): the author of a feed element, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

public class ActorResponse {

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("id")
    private String id;

    @SerializedName("isActive")
    private boolean active;

    @SerializedName("isInThisCommunity")
    private boolean inThisCommunity;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("photo")
    private PhotoResponse photo;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    public String getCompanyName() {
        return companyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInThisCommunity() {
        return inThisCommunity;
    }

    public String getLastName() {
        return lastName;
    }

    public PhotoResponse getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
