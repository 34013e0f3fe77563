/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: one index of a Client. searchAsync POSTs {"params"} to
 * /1/indexes/{indexName}/query through the client's host.
 */
package com.algolia.search.saas;

import org.json.JSONException;
import org.json.JSONObject;

public class Index {
    private final Client client;
    private final String indexName;

    Index(Client client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    public String getIndexName() {
        return indexName;
    }

    public Request searchAsync(Query query, CompletionHandler completionHandler) {
        return searchAsync(query, null, completionHandler);
    }

    public Request searchAsync(Query query, RequestOptions requestOptions, CompletionHandler completionHandler) {
        JSONObject body;
        try {
            body = new JSONObject().put("params", (query == null ? new Query() : query).build());
        } catch (JSONException e) {
            throw new IllegalArgumentException("query can't be written as JSON", e);
        }
        return client.postAsync("/1/indexes/" + Client.encodePathSegment(indexName) + "/query", body, requestOptions, completionHandler);
    }
}
