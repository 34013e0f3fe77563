/*
 * Fetches the description of a list view by its ID. The preset in create() fixes the fetch
 * options, while the builder lets callers choose them.
 */
package com.salesforce.android.cases.core.requests;

public class ListViewDescribeRequest extends FetchSaveRequest {
    private final String listViewId;

    ListViewDescribeRequest(ListViewDescribeRequestBuilder builder) {
        super(builder);
        listViewId = builder.listViewId;
    }

    public static ListViewDescribeRequest create(String listViewId) {
        // Caching and returning cached results are on; intermediate results are switched off
        // explicitly rather than left at the default.
        return new ListViewDescribeRequestBuilder(listViewId)
                .cacheResults(true)
                .returnCachedResults(true)
                .returnIntermediateResults(false)
                .build();
    }

    public String getListViewId() {
        return listViewId;
    }

    public static class ListViewDescribeRequestBuilder extends FetchSaveRequestBuilder<ListViewDescribeRequestBuilder> {
        /**
         * Not final, unlike the request's copy, but only the constructor sets it.
         */
        private String listViewId;

        public ListViewDescribeRequestBuilder(String listViewId) {
            this.listViewId = listViewId;
        }

        public ListViewDescribeRequest build() {
            return new ListViewDescribeRequest(this);
        }

        protected ListViewDescribeRequestBuilder getThis() {
            return this;
        }

    }
}
