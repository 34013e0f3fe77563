/*
 * Gson model of an image reference: a code and a URL read from the "code" and "url" keys, with
 * setters so callers can also build one by hand.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityImage {
    @Expose @SerializedName("code")
    private String mCode;
    @Expose
    @SerializedName("url")
    private String mUrl;

    public String getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
