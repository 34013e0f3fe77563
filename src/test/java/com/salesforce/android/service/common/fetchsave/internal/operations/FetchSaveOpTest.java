/*
 * Drives FetchSaveOp through a subclass whose hooks are stubs. The HttpService lambda always
 * returns true, database reads and writes return BasicAsync.immediate(), and the HTTP fetch
 * returns a BasicAsync that the test feeds by hand. The test pushes results and then completion
 * into that async and watches what reaches the operation's return value. Request and Builder are
 * the minimal subclasses needed to build a FetchSaveRequest.
 */
package com.salesforce.android.service.common.fetchsave.internal.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.fetchsave.internal.http.HttpService;
import com.salesforce.android.service.common.fetchsave.requests.FetchSaveRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FetchSaveOpTest {

    /** Online with caching on, and each save done at once: every online result reaches the caller, then it completes. */
    @Test
    public void everyOnlineResultArrivesBeforeCompletion() {
        final BasicAsync<String> online = BasicAsync.create();
        FetchSaveOp<Request, String> op = new FetchSaveOp<Request, String>(new Builder().returnCachedResults(false).build()) {
            @Override protected HttpService getHttpService() { return () -> true; }
            @Override protected OfflineException getOfflineException() { return new OfflineException("offline"); }
            @Override protected Async<String> fetchFromDb(Request request) { return BasicAsync.immediate(); }
            @Override protected Async<String> fetchFromHttp(Request request) { return online; }
            @Override protected Async<Void> writeToDb(Request request, String result) { return BasicAsync.immediate(); }
        };
        final List<String> received = new ArrayList<>();
        // The result listener is attached before any result is set, so no result can be missed.
        Async<String> returned = op.start().getReturnValue();
        returned.onResult((operation, result) -> received.add(result));

        // Two results pass through the same async before it completes, so the operation must pass
        // on more than one.
        online.setResult("page 1");
        online.setResult("page 2");
        // Results alone do not complete the returned async; only complete() on the HTTP async
        // does.
        assertFalse(returned.isComplete());
        online.complete();

        // Both results arrive in the order they were set.
        assertEquals(Arrays.asList("page 1", "page 2"), received);
        assertTrue(returned.isComplete());
    }

    static class Request extends FetchSaveRequest {
        Request(Builder builder) {
            super(builder);
        }
    }

    /**
     * getThis returns this, so the inherited chained setters return Builder and build() stays
     * reachable.
     */
    static class Builder extends FetchSaveRequest.FetchSaveRequestBuilder<Builder> {
        Request build() {
            return new Request(this);
        }

        @Override
        protected Builder getThis() {
            return this;
        }
    }
}
