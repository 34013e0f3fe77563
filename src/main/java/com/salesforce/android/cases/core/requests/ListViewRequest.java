/*
 * Fetches a named case list. Its builder hard-wires the two caching getters to true, so create()
 * sets only the intermediate-results option.
 */
package com.salesforce.android.cases.core.requests;

public class ListViewRequest extends FetchSaveRequest {
    private String caseListName;

    ListViewRequest(ListViewRequestBuilder builder) {
        super(builder);
        caseListName = builder.caseListName;
    }

    public static ListViewRequest create(String caseListName) {
        // Intermediate results are turned off here; caching and returning cached results need no
        // call because the builder's overrides below fix them on.
        return new ListViewRequestBuilder(caseListName).returnIntermediateResults(false).build();
    }

    public String getCaseListName() {
        return caseListName;
    }

    public static class ListViewRequestBuilder extends FetchSaveRequestBuilder<ListViewRequestBuilder> {
        private final String caseListName;

        public ListViewRequestBuilder(String caseListName) {
            this.caseListName = caseListName;
        }

        public ListViewRequest build() {
            return new ListViewRequest(this);
        }

        protected ListViewRequestBuilder getThis() {
            return this;
        }

        /**
         * These getters report true whatever was passed to the inherited cacheResults(boolean) and
         * returnCachedResults(boolean) setters.
         */
        @Override
        public boolean cacheResults() {
            return true;
        }

        @Override
        public boolean returnCachedResults() {
            return true;
        }
    }
}
