/*
 * Forwards completion and errors of a child async to the parent observer given at construction,
 * leaving subclasses to implement handleResult for successful values.
 */
package com.salesforce.android.cases.core.internal.operations.resulthandlers;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.operations.MultipartOperationObserver;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Wrapper for common parent/child callback logic..
 */
public abstract class AbstractMultipartRequestHandler<T> implements Async.Handler<T> {
    final MultipartOperationObserver mParent;

    public AbstractMultipartRequestHandler(MultipartOperationObserver parent) {
        mParent = parent;
    }

    @Override
    public void handleComplete(Async<?> resolvedAsync) {
        mParent.notifyChildComplete(resolvedAsync);
    }

    @Override
    public void handleError(Async<?> resolvedAsync, @NonNull Throwable error) {
        // Only the throwable reaches the parent; unlike handleComplete, the resolved async itself
        // is not passed along.
        mParent.notifyChildError(error);
    }
}
