/* Stand-in for the Salesforce Mobile SDK's RestClient (SalesforceSDK, not served): the HTTP client of one signed-in account. */
package com.salesforce.androidsdk.rest;

import okhttp3.OkHttpClient;

public class RestClient {

    private final OkHttpClient okHttpClient;

    public RestClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
