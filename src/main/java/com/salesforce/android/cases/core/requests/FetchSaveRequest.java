package com.salesforce.android.cases.core.requests;

/**
 * General class that defines fetch and local save behaviors.
 *
 * @see {@link FetchSaveRequestBuilder}
 */
public abstract class FetchSaveRequest extends com.salesforce.android.service.common.fetchsave.requests.FetchSaveRequest {
    /**
     * Package-private, so only request classes in this package can extend this base.
     */
    FetchSaveRequest(FetchSaveRequestBuilder builder) {
        super(builder);
    }
}
