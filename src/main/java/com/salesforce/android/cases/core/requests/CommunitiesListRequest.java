/*
 * Fetches the list of communities and carries no parameters of its own, so all of its behavior
 * comes from the fetch options set on the builder.
 */
package com.salesforce.android.cases.core.requests;

/**
 * Request to retrieve the list of communities.
 */
public class CommunitiesListRequest extends FetchSaveRequest {

    CommunitiesListRequest(FetchSaveRequestBuilder builder) {
        super(builder);
    }

    /**
     * The preset caches the list and returns the cached copy; intermediate results are left at the
     * builder's default.
     */
    public static CommunitiesListRequest create() {
        return new CommunitiesListRequestBuilder()
                .returnCachedResults(true)
                .cacheResults(true)
                .build();
    }

    public static class CommunitiesListRequestBuilder extends FetchSaveRequestBuilder<CommunitiesListRequestBuilder> {
        public CommunitiesListRequest build() {
            return new CommunitiesListRequest(this);
        }

        protected CommunitiesListRequestBuilder getThis() {
            return this;
        }
    }

}
