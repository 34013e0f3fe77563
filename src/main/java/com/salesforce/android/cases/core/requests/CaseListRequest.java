/*
 * Wraps a case list query in a fetch-and-save request; create() is the preset path, and the nested
 * builder allows other option mixes.
 */
package com.salesforce.android.cases.core.requests;

public class CaseListRequest extends FetchSaveRequest {
    private final String query;

    CaseListRequest(CaseListRequestBuilder builder) {
        super(builder);
        this.query = builder.query;
    }

    /**
     * The preset turns on all three options, caching results, returning cached results and
     * returning intermediate results, and stores the query string unchanged.
     */
    public static CaseListRequest create(String query) {
        return new CaseListRequestBuilder(query)
                .cacheResults(true)
                .returnCachedResults(true)
                .returnIntermediateResults(true)
                .build();
    }

    public String getQuery() {
        return query;
    }

    public static class CaseListRequestBuilder extends FetchSaveRequestBuilder<CaseListRequestBuilder> {
        private String query;

        public CaseListRequestBuilder(String query) {
            this.query = query;
        }

        public CaseListRequest build() {
            return new CaseListRequest(this);
        }

        protected CaseListRequestBuilder getThis() {
            return this;
        }

    }

}
