/*
 * Holds three immutable flags, copied from a self-typed builder at construction, that steer how
 * FetchSaveOp reads the database cache, reports results and saves network results.
 */
package com.salesforce.android.service.common.fetchsave.requests;

/**
 * A parent FetchSaveRequest to customize how a response should be fetched or saved
 */
public abstract class FetchSaveRequest {
    private final boolean mReturnCachedResults;
    private final boolean mReturnIntermediateResults;
    private final boolean mCacheResults;

    /**
     * Reads the builder's current values once, so later builder changes don't affect this request.
     */
    protected FetchSaveRequest(FetchSaveRequestBuilder builder) {
        mCacheResults = builder.cacheResults();
        mReturnCachedResults = builder.returnCachedResults();
        mReturnIntermediateResults = builder.returnIntermediateResults();
    }

    public boolean cacheResults() {
        return mCacheResults;
    }

    public boolean returnCachedResults() {
        return mReturnCachedResults;
    }

    public boolean returnIntermediateResults() {
        return mReturnIntermediateResults;
    }

    /**
     * T is the concrete builder subtype, so chained setters keep returning it through getThis.
     */
    public static abstract class FetchSaveRequestBuilder<T extends FetchSaveRequestBuilder<T>> {
        /**
         * Defaults: serve cached results first, report only the final result, and cache network
         * results.
         */
        private boolean mReturnCachedResults = true;
        private boolean mReturnIntermediateResults = false;
        private boolean mCacheResults = true;

        /**
         * When false, FetchSaveOp skips the database read and fetches online directly.
         */
        public T returnCachedResults(boolean returnCachedResults) {
            mReturnCachedResults = returnCachedResults;
            return getThis();
        }

        /**
         * When true, the database result is reported immediately even while online, before the
         * network result arrives.
         */
        public T returnIntermediateResults(boolean returnIntermediateResults) {
            mReturnIntermediateResults = returnIntermediateResults;
            return getThis();
        }

        public T cacheResults(boolean cacheResults) {
            mCacheResults = cacheResults;
            return getThis();
        }

        public boolean cacheResults() {
            return mCacheResults;
        }

        public boolean returnCachedResults() {
            return mReturnCachedResults;
        }

        public boolean returnIntermediateResults() {
            return mReturnIntermediateResults;
        }

        /**
         * Boilerplate to allow subclasses to override the above methods and return an instance of
         * themselves instead of this parent
         */
        protected abstract T getThis();
    }
}
