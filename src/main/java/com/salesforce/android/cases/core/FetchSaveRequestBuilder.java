package com.salesforce.android.cases.core;

import com.salesforce.android.service.common.fetchsave.requests.FetchSaveRequest;

/**
 * Allows for the configuration of what to fetch, and whether to save any responses.
 */
public abstract class FetchSaveRequestBuilder<T extends FetchSaveRequestBuilder<T>> extends FetchSaveRequest.FetchSaveRequestBuilder<T> {
}
