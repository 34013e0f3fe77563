/*
 * Describes a fetch of a case's feed within one community, holding a community ID and a case ID
 * that come only from the builder. Callers set fetch options through the inherited chained
 * setters, then call build().
 */
package com.salesforce.android.cases.core.requests;

public class CaseFeedRequest extends FetchSaveRequest {
    private final String communityId;
    private final String caseId;

    CaseFeedRequest(CaseFeedRequestBuilder builder) {
        super(builder);
        this.communityId = builder.communityId;
        this.caseId = builder.caseId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCaseId() {
        return this.caseId;
    }

    /**
     * getThis returns the builder typed as its own class, so inherited setters chain straight into
     * build() without a cast.
     */
    public static class CaseFeedRequestBuilder extends FetchSaveRequestBuilder<CaseFeedRequestBuilder> {
        private String communityId;
        private String caseId;

        public CaseFeedRequestBuilder(String communityId, String caseId) {
            this.communityId = communityId;
            this.caseId = caseId;
        }

        public CaseFeedRequest build() {
            return new CaseFeedRequest(this);
        }

        protected CaseFeedRequestBuilder getThis() {
            return this;
        }
    }

}
