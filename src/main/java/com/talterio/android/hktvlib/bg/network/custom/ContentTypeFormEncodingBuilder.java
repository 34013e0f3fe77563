/*
 * Builds a url-encoded form body one pair at a time and wraps it in an OkHttp RequestBody. Calls
 * to add and contentType can come in any order, because build reads the text and the type as they
 * stand when it runs.
 */
package com.talterio.android.hktvlib.bg.network.custom;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form-encoded body (name=value&...) like OkHttp's FormEncodingBuilder, but sent with the
 * content type the caller names instead of application/x-www-form-urlencoded.
 */
public class ContentTypeFormEncodingBuilder {

    private final StringBuilder mContent = new StringBuilder();
    private String mContentType = "application/x-www-form-urlencoded";

    public ContentTypeFormEncodingBuilder add(String name, String value) {
        // The separator goes before every pair except the first, so adding a=1 and then b=2 gives
        // "a=1&b=2" with no leading or trailing '&'.
        if (mContent.length() > 0) {
            mContent.append('&');
        }
        try {
            mContent.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this line is not expected to be reached.
            throw new AssertionError(e);
        }
        return this;
    }

    public ContentTypeFormEncodingBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    public RequestBody build() {
        return RequestBody.create(MediaType.parse(mContentType), mContent.toString());
    }
}
