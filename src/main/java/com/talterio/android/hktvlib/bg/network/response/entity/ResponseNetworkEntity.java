package com.talterio.android.hktvlib.bg.network.response.entity;

import java.io.InputStream;

import httpclient.ResponseHeaders;
import httpclient.NetworkResponse;

/**
 * Carries one network result: status code, headers, and either a stream, a string, or an
 * exception.
 */
public class ResponseNetworkEntity implements ResponseEntity {

    /**
     * Zero means no status code was set.
     */
    private int mHttpStatusCode = 0;
    private NetworkResponse mResponse = null;
    public ResponseHeaders mHeaders = null;

    private InputStream mStream = null;
    private String mString = null;

    private Exception mException = null;

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public NetworkResponse getResponse() {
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

    public void setResponse(NetworkResponse mResponse) {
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

    public ResponseHeaders getHeaders() {
        return mHeaders;
    }

    public void setHeaders(ResponseHeaders mHeaders) {
        this.mHeaders = mHeaders;
    }
}
