/*
 * Asks for a case feed tied to a quick action and a community URL. All three strings are required
 * by the builder's constructor and copied into final fields, so they cannot change after build().
 */
package com.salesforce.android.cases.core.requests;

import androidx.annotation.NonNull;

public class CompleteCaseFeedRequest extends FetchSaveRequest {
    private final String caseId;
    private final String quickActionName;
    private final String communityUrl;

    /**
     * Package-private, so code outside this package gets an instance only through the builder's
     * build().
     */
    CompleteCaseFeedRequest(@NonNull CompleteCaseFeedRequestBuilder builder) {
        super(builder);
        this.caseId = builder.caseId;
        this.quickActionName = builder.quickActionName;
        this.communityUrl = builder.communityUrl;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getQuickActionName() {
        return quickActionName;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public static class CompleteCaseFeedRequestBuilder extends FetchSaveRequestBuilder<CompleteCaseFeedRequestBuilder> {
        private final String caseId;
        private final String quickActionName;
        private final String communityUrl;

        public CompleteCaseFeedRequestBuilder(@NonNull String caseId, @NonNull String quickActionName, @NonNull String communityUrl) {
            this.caseId = caseId;
            this.quickActionName = quickActionName;
            this.communityUrl = communityUrl;
        }

        public CompleteCaseFeedRequest build() {
            return new CompleteCaseFeedRequest(this);
        }

        protected CompleteCaseFeedRequestBuilder getThis() {
            return this;
        }

    }
}
