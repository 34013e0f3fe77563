/*
 * Contract for a startable operation whose results arrive through an Async return value.
 */
package com.salesforce.android.service.common.fetchsave.internal.operations;

import com.salesforce.android.service.common.utilities.control.Async;

public interface Operation<T> {
    Async<T> getReturnValue();

    Operation<T> start();
}
