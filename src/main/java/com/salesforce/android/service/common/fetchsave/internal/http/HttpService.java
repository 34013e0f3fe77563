/*
 * Reports network connectivity; FetchSaveOp reads it once when it starts.
 */
package com.salesforce.android.service.common.fetchsave.internal.http;

public interface HttpService {
    boolean isConnected();
}
