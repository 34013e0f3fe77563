/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): told on the main thread when an
 * asynchronous call ends, with the answer or the error.
 */
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
