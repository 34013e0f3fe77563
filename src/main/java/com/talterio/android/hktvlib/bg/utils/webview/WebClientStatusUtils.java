package com.talterio.android.hktvlib.bg.utils.webview;

/**
 * Reads the HTTP status codes that a web view client reports.
 */
public class WebClientStatusUtils {

    /**
     * Client (4xx) and server (5xx) statuses are errors.
     */
    public boolean hasHttpError(int statusCode) {
        // Any code from 400 up counts as an error; redirects and other 3xx codes do not.
        return statusCode >= 400;
    }
}
