/*
 * Implements a result stream that takes any number of results and then at most one ending,
 * completion or error; calls after the ending are ignored. Every method that reads or changes
 * state is synchronized on the instance, and handlers run while that lock is held. A handler added
 * late is replayed the stored state: the last result, the error, or the completion. map and chain
 * build new instances by subscribing one combined handler here and forwarding each event.
 */
package com.salesforce.android.service.common.utilities.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.functional.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The Async that an operation holds and resolves: setResult for each result, then complete() or
 * setError(). Handlers run on the thread that resolves it.
 */
public class BasicAsync<T> implements Async<T>, ResultReceiver<T> {

    private final List<ResultHandler<? super T>> mResultHandlers = new ArrayList<>();
    private final List<ErrorHandler> mErrorHandlers = new ArrayList<>();
    private final List<CompletionHandler> mCompletionHandlers = new ArrayList<>();

    /**
     * Kept after the ending so result handlers added later still receive it; it stays null if no
     * result was ever set.
     */
    @Nullable private T mLastResult;
    @Nullable private Throwable mError;
    private boolean mComplete;

    public static <T> BasicAsync<T> create() {
        return new BasicAsync<>();
    }

    /** An Async that is already complete, with no result. */
    public static <T> BasicAsync<T> immediate() {
        BasicAsync<T> async = new BasicAsync<>();
        async.complete();
        return async;
    }

    /** An Async that already holds the result and is complete. */
    public static <T> BasicAsync<T> immediate(@NonNull T result) {
        BasicAsync<T> async = new BasicAsync<>();
        async.setResult(result);
        async.complete();
        return async;
    }

    public static <T> BasicAsync<T> error(@NonNull Throwable error) {
        BasicAsync<T> async = new BasicAsync<>();
        async.setError(error);
        return async;
    }

    public synchronized BasicAsync<T> setResult(@NonNull T result) {
        // A result after the ending is dropped; result handlers stay registered, so every later
        // result reaches them too.
        if (isDone()) return this;
        mLastResult = result;
        // Iterating a copy lets a handler add or remove handlers during dispatch without a
        // ConcurrentModificationException.
        for (ResultHandler<? super T> handler : new ArrayList<>(mResultHandlers)) {
            handler.handleResult(this, result);
        }
        return this;
    }

    public synchronized BasicAsync<T> setError(@NonNull Throwable error) {
        if (isDone()) return this;
        mError = error;
        for (ErrorHandler handler : new ArrayList<>(mErrorHandlers)) {
            handler.handleError(this, error);
        }
        // No handler can be called after the ending, so all three lists are emptied to release
        // them.
        clearHandlers();
        return this;
    }

    public synchronized BasicAsync<T> complete() {
        if (isDone()) return this;
        mComplete = true;
        for (CompletionHandler handler : new ArrayList<>(mCompletionHandlers)) {
            handler.handleComplete(this);
        }
        clearHandlers();
        return this;
    }

    /**
     * An instance never holds both an ending by completion and an error, because each setter
     * returns early once either has happened.
     */
    private boolean isDone() {
        return mComplete || mError != null;
    }

    private void clearHandlers() {
        mResultHandlers.clear();
        mErrorHandlers.clear();
        mCompletionHandlers.clear();
    }

    @Override
    public Async<T> addHandler(Handler<? super T> handler) {
        // Registers for result, error, then completion, so a handler added after a result and
        // completion gets the last result before its completion call.
        onResult(handler);
        onError(handler);
        onComplete(handler);
        return this;
    }

    @Override
    public synchronized Async<T> onResult(ResultHandler<? super T> handler) {
        // A late result handler is replayed only the last result, e.g. after results 1 and 2 it
        // sees just 2, and it is stored only while more results can still come.
        if (mLastResult != null) handler.handleResult(this, mLastResult);
        if (!isDone()) mResultHandlers.add(handler);
        return this;
    }

    @Override
    public synchronized Async<T> onError(ErrorHandler handler) {
        // Error and completion exclude each other: an error handler added after completion is
        // neither called nor kept, and the same holds for a completion handler added after an
        // error.
        if (mError != null) {
            handler.handleError(this, mError);
        } else if (!mComplete) {
            mErrorHandlers.add(handler);
        }
        return this;
    }

    @Override
    public synchronized Async<T> onComplete(CompletionHandler handler) {
        if (mComplete) {
            handler.handleComplete(this);
        } else if (mError == null) {
            mCompletionHandlers.add(handler);
        }
        return this;
    }

    @Override
    public synchronized Async<T> removeHandler(Object handler) {
        mResultHandlers.remove(handler);
        mErrorHandlers.remove(handler);
        mCompletionHandlers.remove(handler);
        return this;
    }

    @Override
    public synchronized boolean isComplete() {
        return mComplete;
    }

    @Override
    public synchronized boolean hasFailed() {
        return mError != null;
    }

    @Override
    public synchronized boolean inProgress() {
        return !isDone();
    }

    @Override
    public <R> Async<R> map(final Function<? super T, ? extends R> function) {
        final BasicAsync<R> mapped = create();
        addHandler(new Handler<T>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull T result) {
                R value = function.apply(result);
                // A null from the function is skipped rather than passed on, e.g. mapping odd
                // numbers to null leaves only the even results.
                if (value != null) mapped.setResult(value);
            }

            @Override
            public void handleError(Async<?> operation, @NonNull Throwable throwable) {
                mapped.setError(throwable);
            }

            @Override
            public void handleComplete(Async<?> operation) {
                mapped.complete();
            }
        });
        return mapped;
    }

    @Override
    public <R> Async<R> chain(final Function<? super T, ? extends Async<R>> function) {
        final BasicAsync<R> chained = create();
        addHandler(new Handler<T>() {
            // Counts inner Asyncs that were started and have not yet completed; the chained Async
            // completes only once the source has completed and this count is zero.
            private int mPending;
            private boolean mSourceComplete;

            @Override
            public void handleResult(Async<?> operation, @NonNull T result) {
                Async<R> next = function.apply(result);
                // A null from the function means no inner operation for this result, and it does
                // not count toward the pending total.
                if (next == null) return;
                mPending++;
                next.addHandler(new Handler<R>() {
                    @Override
                    public void handleResult(Async<?> op, @NonNull R value) {
                        chained.setResult(value);
                    }

                    @Override
                    public void handleError(Async<?> op, @NonNull Throwable throwable) {
                        // Any inner error fails the chained Async at once; its setters then ignore
                        // all later results and completions.
                        chained.setError(throwable);
                    }

                    @Override
                    public void handleComplete(Async<?> op) {
                        mPending--;
                        if (mSourceComplete && mPending == 0) chained.complete();
                    }
                });
            }

            @Override
            public void handleError(Async<?> operation, @NonNull Throwable throwable) {
                chained.setError(throwable);
            }

            @Override
            public void handleComplete(Async<?> operation) {
                mSourceComplete = true;
                // Example: the source yields A and B and then completes while B's inner Async is
                // still running, so mPending is 1 and completion waits until B's inner Async
                // completes.
                if (mPending == 0) chained.complete();
            }
        });
        return chained;
    }
}
