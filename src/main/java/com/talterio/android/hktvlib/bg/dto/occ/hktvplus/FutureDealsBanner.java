/*
 * Read-only banner record that Gson fills from the keys url, altText, clickThroughUrl and
 * mabsRefId; FutureDealsData holds it as its banner member. All four values are plain strings that
 * are never checked, so any of them may be null when its key is missing.
 */
package com.talterio.android.hktvlib.bg.dto.occ.hktvplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FutureDealsBanner {

    @Expose
    @SerializedName("altText")
    String altText;

    @Expose
    @SerializedName("clickThroughUrl")
    String clickThroughUrl;

    @Expose
    @SerializedName("mabsRefId")
    String mabsRefId;

    @Expose
    @SerializedName("url")
    String url;

    public String getAltText() {
        return altText;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "FutureDealsBanner{" +
                "url='" + url + '\'' +
                ", altText='" + altText + '\'' +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", mabsRefId='" + mabsRefId + '\'' +
                '}';
    }
}
