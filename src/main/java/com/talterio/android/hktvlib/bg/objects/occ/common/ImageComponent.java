/*
 * Base image record read from JSON, which the other image component classes here extend and which
 * also acts as a GaPromoObject. The exposed fields are id, altText, title, url, profilePageUrl and
 * mMabsRefId, while gaAction, name and clickThroughUrl carry no @Expose and are set in code. As a
 * GaPromoObject it reports altText as the name, url as the URL and mMabsRefId as the creative
 * prefix.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ImageComponent implements GaPromoObject, Serializable {
    public String gaAction;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("altText")
    public String altText;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("url")
    public String url;

    public String name;

    @Expose
    @SerializedName("profilePageUrl")
    public String profilePageUrl;

    public String clickThroughUrl;

    @Expose
    @SerializedName("mabsRefId")
    public String mMabsRefId;

    public String getId() {
        return id;
    }

    /**
     * The zone argument is ignored, so the name is always altText, which may be null.
     */
    @Override
    public String getName(ZoneNameWrapper zone) {
        return altText;
    }

    public String getProfilePageUrl() {
        return profilePageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getCreativePrefix() {
        return mMabsRefId;
    }

    /**
     * Negative positions give an empty suffix: 2 gives "2", 0 gives "0" and -1 gives "".
     */
    @Override
    public String getPositionSuffix(int position) {
        return position >= 0 ? position + "" : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfilePageUrl(String profilePageUrl) {
        this.profilePageUrl = profilePageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists every field except gaAction.
     */
    @Override
    public String toString() {
        return "ImageComponent{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", altText='" + altText + '\'' +
                ", profilePageUrl='" + profilePageUrl + '\'' +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", name='" + name + '\'' +
                ", mMabsRefId='" + mMabsRefId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
