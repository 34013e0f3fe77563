/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): a running asynchronous call.
 */
package com.algolia.search.saas;

public interface Request {
    /** The completion handler is not called after this. */
    void cancel();

    boolean isCancelled();

    boolean isFinished();
}
