package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Image reference with its code and url, used by reviews and replies.
 */
public class CommunityImage {
    @SerializationFlags @FieldAlias("code")
    private String mCode;
    @SerializationFlags
    @FieldAlias("url")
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
