/* Stand-in for the Service SDK's cases MultipartOperation (not served): an operation made of several part requests; it returns its result each time the parts make a complete model, and completes when every part has completed. */
package com.salesforce.android.cases.core.internal.operations;

import com.salesforce.android.service.common.fetchsave.internal.operations.Operation;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

import java.util.HashSet;
import java.util.Set;

public abstract class MultipartOperation<T> implements Operation<T>, MultipartOperationObserver {

    private final BasicAsync<T> returnValue = BasicAsync.create();
    private final Set<Async<?>> pending = new HashSet<>();
    private boolean started;
    private boolean ended;

    /** Starts the part requests, adding each through addAsync. */
    public abstract void startTasks();

    abstract boolean isModelComplete();

    abstract T getResult();

    @Override
    public synchronized MultipartOperation<T> start() {
        startTasks();
        started = true;
        completeWhenDone();
        return this;
    }

    @Override
    public Async<T> getReturnValue() {
        return returnValue;
    }

    @Override
    public synchronized void addAsync(Async<?> async) {
        if (!async.isComplete() && !async.hasFailed()) {
            pending.add(async);
        }
    }

    @Override
    public synchronized void removeAsync(Async<?> async) {
        pending.remove(async);
        completeWhenDone();
    }

    @Override
    public synchronized void notifyChildUpdated() {
        if (!ended && isModelComplete()) {
            returnValue.setResult(getResult());
        }
    }

    @Override
    public synchronized void notifyChildComplete(Async<?> async) {
        pending.remove(async);
        completeWhenDone();
    }

    @Override
    public synchronized void notifyChildError(Throwable error) {
        if (!ended) {
            ended = true;
            returnValue.setError(error);
        }
    }

    private void completeWhenDone() {
        if (started && !ended && pending.isEmpty()) {
            ended = true;
            returnValue.complete();
        }
    }
}
