package com.salesforce.android.service.common.utilities.control;

import androidx.annotation.NonNull;

/** What a job reports its outcome to (BasicAsync is one). */
public interface ResultReceiver<T> {
    /**
     * The result must not be null. Each call returns a ResultReceiver, so calls can be chained.
     */
    ResultReceiver<T> setResult(@NonNull T result);

    ResultReceiver<T> setError(@NonNull Throwable error);

    ResultReceiver<T> complete();
}
