/*
 * Stand-in for the Algolia Android client v3 (com.algolia:algoliasearch-android, not served by the
 * registry): a failed call, with the HTTP status when the server answered.
 */
package com.algolia.search.saas;

public class AlgoliaException extends Exception {
    private final int statusCode;

    public AlgoliaException(String message) {
        this(message, 0);
    }

    public AlgoliaException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public AlgoliaException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** No answer, or a server error: trying again may work. */
    public boolean isTransient() {
        return statusCode == 0 || statusCode / 100 == 5;
    }
}
