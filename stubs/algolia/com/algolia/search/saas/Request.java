/*
 * Stand-in for the Algolia Android search client v3 (com.algolia:algoliasearch-android), which the
 * registry doesn't serve: a request running in the background. Once cancelled, its completion
 * handler is not called.
 */
package com.algolia.search.saas;

import java.util.concurrent.Future;

public class Request {
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Future<?> future;

    void setFuture(Future<?> future) {
        this.future = future;
    }

    void finish() {
        finished = true;
    }

    public void cancel() {
        cancelled = true;
        Future<?> running = future;
        if (running != null) {
            running.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }
}
