package com.salesforce.android.service.common.fetchsave.internal.operations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.fetchsave.internal.http.HttpService;
import com.salesforce.android.service.common.fetchsave.requests.FetchSaveRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

/**
 * Cache-then-network fetch: optionally reads the db first, then fetches online when connected,
 * saving each online result back to the db when caching is enabled.
 */
public abstract class FetchSaveOp<S extends FetchSaveRequest, T> implements Operation<T> {
    private final S mRequest;
    @Nullable
    private T mDbResult;
    @Nullable
    private Async<Void> mWriteAsync;
    private boolean mOnline;
    private boolean mOnlineComplete;
    private int mPendingSaves;

    private final BasicAsync<T> mReturnValue = BasicAsync.create();

    public FetchSaveOp(S request) {
        mRequest = request;
    }

    @Override
    public FetchSaveOp<S, T> start() {
        // Connectivity is sampled only here, so a change mid-operation does not alter which path
        // is taken.
        mOnline = getHttpService().isConnected();
        // When cached results are not wanted, the db is skipped entirely and mDbResult stays null,
        // so online errors go straight to the caller.
        if (mRequest.returnCachedResults()) {
            initiateDbFetch();
        } else {
            initiateOnlineFetch();
        }
        return this;
    }

    @Override
    public Async<T> getReturnValue() {
        return mReturnValue;
    }

    /**
     * Sets {@link #mReturnValue} to the given {@code result}.
     * @param result The result to be set
     */
    void returnResult(T result) {
        mReturnValue.setResult(result);
    }

    /**
     * Sets {@link #mReturnValue} to indicate an error with the given {@code error}.
     * @param error The error that occurred.
     */
    void returnError(Throwable error) {
        mReturnValue.setError(error);
    }

    /**
     * Sets {@link #mReturnValue} to indicate we are complete.
     */
    void finished() {
        mReturnValue.complete();
    }

    /**
     * Initiates the db fetch and sets up {@link #dbResult}, {@link #dbComplete}, and {@link #dbError}
     * to handle the successes and failures of the fetch.
     */
    void initiateDbFetch() {
        fetchFromDb(mRequest)
                .addHandler(new DbHandler());
    }

    /**
     * Initiates an online fetch with the request we have, sets up {@link #setOnlineResult},
     * {@link #setOnlineComplete}, and {@link #setOnlineError} as handlers for the successes and
     * failures of the fetch.
     */
    void initiateOnlineFetch() {
        fetchFromHttp(mRequest)
                .addHandler(new HttpHandler());
    }

    /**
     * Writes the given {@code result} to the database, sets up {@link #setSaveComplete} and
     * {@link #setSaveError} as handlers for the successes and failures of the write.
     * @param result The result to write.
     */
    void initiateSave(@NonNull T result) {
        SaveHandler handler = new SaveHandler();
        mPendingSaves++;
        // Assigned before the online fetch completes so setOnlineComplete can tell that a save is
        // still pending and leave completion to the save.
        mWriteAsync = writeToDb(mRequest, result)
                .onComplete(handler)
                .onError(handler);
    }

    /**
     * Called when an error occurs during the db fetch. If we're online, initiate an online
     * fetch with the request we have and ignore the above error for now, otherwise set
     * {@link #mReturnValue} to indicate an error with the given {@code error}.
     * @param error The error that occurred.
     */
    void dbError(Throwable error) {
        // Online, the db error is dropped and the online fetch decides the outcome.
        if (mOnline) {
            // Initiate online fetch (which could result in a save attempt)
            initiateOnlineFetch();
        } else {
            returnError(error);
        }
    }

    /**
     * Called for each result that is fetched. Sets {@link #mReturnValue} to the given {@code result}
     * if {@link FetchSaveRequest#returnIntermediateResults()} is true or we're offline.
     * @param result The new result.
     */
    void dbResult(T result) {
        // Only the last db result is kept; it is the fallback if the online fetch fails.
        mDbResult = result;
        // Online without intermediate results, db results are held back so the caller sees only
        // the online result.
        if (mRequest.returnIntermediateResults() || !mOnline) {
            // Set the current result
            returnResult(result);
        }
    }

    /**
     * Called when the db fetch completes. If we're online sets up the online fetch, if no result
     * was returned sets {@link #mReturnValue} to indicate an {@link OfflineException}. Otherwise set
     * {@link #mReturnValue} complete.
     */
    void dbComplete() {
        if (mOnline) {
            // Initiate online fetch (which could result in a save attempt)
            initiateOnlineFetch();
        } else if (mDbResult == null) {
            returnError(getOfflineException());
        } else {
            // Offline with a db result, so we are finished
            finished();
        }
    }

    /**
     * Called if the online fetch returns an error. If there was a db result then finish up,
     * otherwise send the error to {@link #mReturnValue}.
     * @param error The error that occurred.
     */
    void setOnlineError(Throwable error) {
        if (mDbResult != null) {
            // With intermediate results on, the caller has already received this db result, so it
            // is not sent twice.
            if (!mRequest.returnIntermediateResults()) {
                // Return the db result to the caller
                returnResult(mDbResult);
            }

            // Set us being finished
            finished();
        } else {
            returnError(error);
        }
    }

    /**
     * Called for each result returned from the online fetch. Sets the {@code result} to the
     * return value and starts an write operation to save the result to the database if
     * {@link FetchSaveRequest#cacheResults()} is true.
     * @param result The result to be saved.
     */
    void setOnlineResult(T result) {
        // The caller gets each online result immediately, before any save completes.
        returnResult(result);

        // Each result starts its own save, and mWriteAsync is replaced each time; finished waits
        // until every save has completed.
        if (mRequest.cacheResults()) {
            initiateSave(result);
        }
    }

    /**
     * Called when the online result completes. If no {@link #mWriteAsync} was initiated for results
     * from this online fetch, or all saves have completed, call {@link #finished}.
     */
    void setOnlineComplete() {
        mOnlineComplete = true;
        // If nothing was initiated by onResult, or all saves are done, just complete.
        if (mWriteAsync == null || mPendingSaves == 0) {
            // While a save is pending, completion instead comes from setSaveComplete.
            finished();
        }
    }

    /**
     * Called if the database write results in an error.
     * @param error The {@code Throwable} describing the error that occurred.
     */
    void setSaveError(Throwable error) {
        // A failed save is reported as an error even though the online result was already
        // returned.
        returnError(error);
    }

    /**
     * Called when the write to the database is complete. Triggers {@link #finished} once the
     * online fetch and all saves have completed.
     */
    void setSaveComplete() {
        mPendingSaves--;
        if (mOnlineComplete && mPendingSaves == 0) {
            finished();
        }
    }

    /**
     * Get the HttpService on which connectivity is evaluated.
     */
    protected abstract HttpService getHttpService();

    /**
     * Gets the {@code OfflineException} to be sent if the request is made in an offline state.
     */
    protected abstract OfflineException getOfflineException();

    /**
     * Fetches data from the database.
     * @param request Request describing what data should be fetched.
     */
    protected abstract Async<T> fetchFromDb(S request);

    /**
     * Fetches data from the online service.
     * @param request Request describing what data should be fetched.
     */
    protected abstract Async<T> fetchFromHttp(S request);

    /**
     * Writes data to the database.
     * @param request Request describing what data was to be fetched.
     * @param result Result to be saved in the database.
     */
    protected abstract Async<Void> writeToDb(S request, T result);

    class DbHandler implements Async.Handler<T> {
        @Override
        public void handleResult(Async<?> resolver, @NonNull T result) {
            dbResult(result);
        }

        @Override
        public void handleError(Async<?> resolver, @NonNull Throwable error) {
            dbError(error);
        }

        @Override
        public void handleComplete(Async<?> resolver) {
            dbComplete();
        }
    }

    class HttpHandler implements Async.Handler<T> {
        @Override
        public void handleResult(Async<?> resolver, @NonNull T result) {
            setOnlineResult(result);
        }

        @Override
        public void handleError(Async<?> resolver, @NonNull Throwable error) {
            setOnlineError(error);
        }

        @Override
        public void handleComplete(Async<?> resolver) {
            setOnlineComplete();
        }
    }

    class SaveHandler implements Async.CompletionHandler, Async.ErrorHandler {
        @Override
        public void handleError(Async<?> resolver, @NonNull Throwable error) {
            setSaveError(error);
        }

        @Override
        public void handleComplete(Async<?> resolver) {
            setSaveComplete();
        }
    }
}
