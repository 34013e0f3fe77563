/*
 * Carries the result of one network call: the status code, the OkHttp response and headers, an
 * optional body as a stream or a string, and any exception raised. Each has* method only tests its
 * field for null, so callers check it before using the matching getter, and ResponseEntityHelper
 * reads the string and the exception through these accessors.
 */
package com.talterio.android.hktvlib.bg.network.response.entity;

import java.io.InputStream;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Response;

public class ResponseNetworkEntity implements ResponseEntity {

    /**
     * Stays 0 until setHttpStatusCode is called, so 0 means no status was recorded.
     */
    private int mHttpStatusCode = 0;
    private Response mResponse = null;
    public Headers mHeaders = null;

    private InputStream mStream = null;
    private String mString = null;

    /**
     * Set when the call failed; ResponseEntityHelper returns its message as the status code text.
     */
    private Exception mException = null;

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public Response getResponse() {
        return mResponse;
    }

    public boolean hasStream() {
        return mStream != null;
    }

    public boolean hasString() {
        return mString != null;
    }

    public boolean hasException() {
        return mException != null;
    }

    public void setHttpStatusCode(int mHttpStatusCode) {
        this.mHttpStatusCode = mHttpStatusCode;
    }

    public void setResponse(Response mResponse) {
        this.mResponse = mResponse;
    }

    public InputStream getStream() {
        return mStream;
    }

    public void setStream(InputStream mStream) {
        this.mStream = mStream;
    }

    public String getString() {
        return mString;
    }

    public void setString(String mString) {
        this.mString = mString;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception mException) {
        this.mException = mException;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Headers mHeaders) {
        this.mHeaders = mHeaders;
    }
}
