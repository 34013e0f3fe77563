/*
 * Holds a comment to post on a case in a community. Its builder extends NoCacheRequestBuilder, so
 * the request reports caching as off, and calling either caching setter on the builder throws.
 */
package com.salesforce.android.cases.core.requests;

public class CommentPostRequest extends FetchSaveRequest {
    private final String caseId;
    private final String comment;
    private final String communityId;

    CommentPostRequest(CommentPostRequestBuilder builder) {
        super(builder);
        caseId = builder.caseId;
        comment = builder.comment;
        communityId = builder.communityId;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getComment() {
        return comment;
    }

    public String getCommunityId() {
        return communityId;
    }

    public static class CommentPostRequestBuilder extends NoCacheRequestBuilder<CommentPostRequestBuilder> {
        private final String communityId;
        private final String caseId;
        private final String comment;

        /**
         * Arguments arrive in the order community, case, comment, which differs from the request's
         * field order; swapping the first two strings would still compile.
         */
        public CommentPostRequestBuilder(String communityId, String caseId, String comment) {
            this.communityId = communityId;
            this.caseId = caseId;
            this.comment = comment;
        }

        public CommentPostRequest build() {
            return new CommentPostRequest(this);
        }

        protected CommentPostRequestBuilder getThis() {
            return this;
        }

    }
}
