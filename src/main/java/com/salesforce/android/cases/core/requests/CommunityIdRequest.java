/*
 * Looks up a community by its URL; the single string passed to create() or to the builder is
 * stored as that URL.
 */
package com.salesforce.android.cases.core.requests;

public class CommunityIdRequest extends FetchSaveRequest {
    /**
     * Assigned once in the constructor; no method in this class changes it afterwards.
     */
    private String communityUrl;

    CommunityIdRequest(CommunityIdRequestBuilder builder) {
        super(builder);
        this.communityUrl = builder.communityUrl;
    }

    /**
     * The preset enables caching and returning cached results and leaves intermediate results at
     * the builder default.
     */
    public static CommunityIdRequest create(String query) {
        return new CommunityIdRequestBuilder(query).cacheResults(true).returnCachedResults(true).build();
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public static class CommunityIdRequestBuilder extends FetchSaveRequestBuilder<CommunityIdRequestBuilder> {
        private String communityUrl;

        public CommunityIdRequestBuilder(String communityUrl) {
            this.communityUrl = communityUrl;
        }

        public CommunityIdRequest build() {
            return new CommunityIdRequest(this);
        }

        protected CommunityIdRequestBuilder getThis() {
            return this;
        }
    }

}
