/* What the stand-in cases presenters share: the view and listener they hold while started, and the loading and error state of a load whose end renders on the main thread. */
package com.salesforce.android.cases.ui.internal.features.shared;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.control.Async;

public abstract class StandInPresenter<V, L> {

    protected final Handler mainThread = new Handler(Looper.getMainLooper());

    @Nullable
    protected V view;
    @Nullable
    protected L listener;
    @Nullable
    protected Throwable error;
    protected boolean loading;

    /** The presenter outlives the activity in the PresenterManager: its state needs no bundle. */
    public void saveState() {
    }

    public void destroy() {
        view = null;
        listener = null;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    protected abstract void render();

    /** A load's handler: an error or the end stops the loading and renders on the main thread. */
    protected abstract class LoadHandler<T> implements Async.Handler<T> {

        @Override
        public void handleError(Async<?> operation, @NonNull final Throwable throwable) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    error = throwable;
                    render();
                }
            });
        }

        @Override
        public void handleComplete(Async<?> operation) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    render();
                }
            });
        }
    }
}
