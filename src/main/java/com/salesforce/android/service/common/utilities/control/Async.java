package com.salesforce.android.service.common.utilities.control;

import androidx.annotation.NonNull;

import com.salesforce.android.service.common.utilities.functional.Function;

/**
 * An operation whose results arrive later (Salesforce service-common's Async, not served by the
 * registry; written with the members the cases code calls). It may deliver several results, then
 * completes or fails once; a handler added late is told the last result and the end state.
 */
public interface Async<T> {

    /**
     * One object receives the results, the error and the completion; removeHandler takes it off
     * all three.
     */
    Async<T> addHandler(Handler<? super T> handler);

    Async<T> onResult(ResultHandler<? super T> handler);

    Async<T> onError(ErrorHandler handler);

    Async<T> onComplete(CompletionHandler handler);

    /** Removes a handler added by any of the add methods. */
    Async<T> removeHandler(Object handler);

    boolean isComplete();

    boolean hasFailed();

    boolean inProgress();

    /** An Async of each result passed through the function, ending as this one ends. */
    <R> Async<R> map(Function<? super T, ? extends R> function);

    /** An Async of the results of the operation the function starts for each result of this one. */
    <R> Async<R> chain(Function<? super T, ? extends Async<R>> function);

    interface ResultHandler<T> {
        /**
         * result is never null. An operation with no result only completes.
         */
        void handleResult(Async<?> operation, @NonNull T result);
    }

    interface ErrorHandler {
        void handleError(Async<?> operation, @NonNull Throwable throwable);
    }

    interface CompletionHandler {
        void handleComplete(Async<?> operation);
    }

    /**
     * Joins the three callbacks so that map and chain can follow an Async with a single object.
     */
    interface Handler<T> extends ResultHandler<T>, ErrorHandler, CompletionHandler {
    }
}
