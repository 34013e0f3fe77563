/*
 * Stand-in for the Algolia Android client v3 (not served by the registry): a query and the index it asks.
 */
package com.algolia.search.saas;

public class IndexQuery {
    private final String indexName;
    private final Query query;

    public IndexQuery(String indexName, Query query) {
        this.indexName = indexName;
        this.query = query;
    }

    public String getIndexName() {
        return indexName;
    }

    public Query getQuery() {
        return query;
    }
}
