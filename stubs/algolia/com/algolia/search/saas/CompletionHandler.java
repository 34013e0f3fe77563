/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: the callback of an asynchronous request. Exactly one of the two
 * arguments is non-null.
 */
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
