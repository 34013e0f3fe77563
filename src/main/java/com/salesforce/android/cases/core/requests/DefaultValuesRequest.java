/*
 * Fetches default field values for a named quick action; that name is the only data the request
 * carries beyond the inherited fetch options.
 */
package com.salesforce.android.cases.core.requests;

public class DefaultValuesRequest extends FetchSaveRequest {
    /**
     * Not final, but only the constructor assigns it.
     */
    private String quickActionName;

    DefaultValuesRequest(DefaultValuesRequestBuilder builder) {
        super(builder);
        this.quickActionName = builder.quickActionName;
    }

    public static DefaultValuesRequest create(String quickActionName) {
        // The preset enables caching and returning cached results for that quick action name;
        // intermediate results keep the builder default.
        return new DefaultValuesRequestBuilder(quickActionName).cacheResults(true).returnCachedResults(true).build();
    }

    public String getQuickActionName() {
        return quickActionName;
    }

    public static class DefaultValuesRequestBuilder extends FetchSaveRequestBuilder<DefaultValuesRequestBuilder> {
        private final String quickActionName;

        public DefaultValuesRequestBuilder(String quickActionName) {
            this.quickActionName = quickActionName;
        }

        public DefaultValuesRequest build() {
            return new DefaultValuesRequest(this);
        }

        protected DefaultValuesRequestBuilder getThis() {
            return this;
        }
    }

}
