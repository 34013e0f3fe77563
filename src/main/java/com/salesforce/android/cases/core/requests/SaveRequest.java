/*
 * Holds the two save targets, local and remote, read once from the builder when the request is
 * constructed and fixed afterwards; subclasses add the data to save.
 */
package com.salesforce.android.cases.core.requests;

import com.salesforce.android.cases.core.SaveRequestBuilder;

/**
 * Base save case request that defines saving behavior.
 */
public abstract class SaveRequest {
    private final boolean saveToLocal;
    private final boolean saveToRemote;

    SaveRequest(SaveRequestBuilder builder) {
        saveToLocal = builder.shouldSaveToLocal();
        saveToRemote = builder.shouldSaveToRemote();
    }

    public boolean shouldSaveToLocal() {
        return saveToLocal;
    }

    public boolean shouldSaveToRemote() {
        return saveToRemote;
    }
}
