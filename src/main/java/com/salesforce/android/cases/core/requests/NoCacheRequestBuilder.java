/*
 * Base for builders of requests that must not use the cache: both caching getters are final and
 * return false, and both caching setters are final and throw IllegalStateException, so subclasses
 * cannot turn caching back on.
 */
package com.salesforce.android.cases.core.requests;

import com.salesforce.android.cases.core.FetchSaveRequestBuilder;

public abstract class NoCacheRequestBuilder<T extends FetchSaveRequestBuilder<T>> extends FetchSaveRequestBuilder<T> {

    @Override
    public final boolean cacheResults() {
        return false;
    }

    @Override
    public final boolean returnCachedResults() {
        return false;
    }

    @Override
    public final T returnCachedResults(boolean shouldReturn) {
        throw new IllegalStateException("Cannot set return cached results on NoCacheRequest");
    }

    @Override
    public final T cacheResults(boolean cacheResults) {
        throw new IllegalStateException("Cannot set cache results on NoCacheRequest");
    }

}
