/*
 * Wraps one asynchronous operation so a screen can detach and re-attach without starting it again.
 * The first start() reports progress, creates the operation through createAsync() and registers
 * this object as its handler. Later calls replay the stored error or result, or report progress
 * again, based on the operation's state. The callbacks store each outcome before dispatching it,
 * and errors are split into network and generic cases. destroy() unregisters the handler and
 * clears all state, so the next start() begins a new operation.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.utilities.control.Async;

import java.io.IOException;

public abstract class AbstractHandler<T> implements Async.Handler<T> {

    /**
     * Null before the first start() and after destroy().
     */
    @Nullable
    @VisibleForTesting
    Async<T> async;
    /**
     * Holds the last failure delivered by the operation, so start() can replay it after
     * re-attaching.
     */
    @VisibleForTesting
    Throwable error;
    @VisibleForTesting
    T result;

    public void start() {
        if (async != null) {
            if (async.hasFailed()) {
                // The stored error was set in the callback when the operation failed.
                handleError(error);
            } else if (async.isComplete()) {
                handleResult(result);
            } else {
                handleInProgress();
            }
        } else {
            // Reported before the operation is created and the handler added, so any callback that
            // follows comes after the in-progress state.
            handleInProgress();
            async = createAsync();
            async.addHandler(this);
        }
    }

    public void destroy() {
        if (async != null) {
            async.removeHandler(this);
        }
        // Clearing the state makes the next start() create a fresh operation instead of replaying
        // an old outcome.
        error = null;
        result = null;
        async = null;
    }

    /**
     * Completion needs no work here, because the outcome already arrives through handleResult or
     * handleError.
     */
    @Override
    public void handleComplete(Async<?> async) {
    }

    @Override
    public final void handleError(Async<?> async, @NonNull Throwable throwable) {
        this.error = throwable;
        handleError(error);
    }

    @Override
    public final void handleResult(Async<?> async, @NonNull T result) {
        this.result = result;
        handleResult(this.result);
    }

    public boolean isComplete() {
        return async != null && async.isComplete();
    }

    public boolean hasFailed() {
        return async != null && async.hasFailed();
    }

    public boolean inProgress() {
        return async != null && async.inProgress();
    }

    public boolean hasStarted() {
        return inProgress() || hasFailed() || isComplete();
    }

    private void handleError(Throwable throwable) {
        // For example, a java.net.SocketTimeoutException is an IOException, so it takes the
        // network path.
        if (throwable instanceof IOException || throwable instanceof OfflineException) {
            handleNetworkError();
        } else {
            handleGenericError(throwable);
        }
    }

    protected abstract Async<T> createAsync();

    protected abstract void handleNetworkError();

    protected abstract void handleGenericError(@NonNull Throwable throwable);

    protected abstract void handleInProgress();

    protected abstract void handleResult(@NonNull T result);

}
