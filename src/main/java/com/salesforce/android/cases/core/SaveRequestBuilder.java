/*
 * Records whether to save locally and remotely, both false until set; each setter returns
 * getThis(), so subclasses keep their own type through chained calls.
 */
package com.salesforce.android.cases.core;

public abstract class SaveRequestBuilder<T extends SaveRequestBuilder<T>> {

    private boolean local;
    private boolean remote;

    protected abstract T getThis();

    public T local(final boolean save) {
        this.local = save;
        return getThis();
    }

    public T remote(final boolean save) {
        this.remote = save;
        return getThis();
    }

    public boolean shouldSaveToLocal() {
        return local;
    }

    public boolean shouldSaveToRemote() {
        return remote;
    }

}
