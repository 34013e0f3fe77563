package com.salesforce.android.service.common.utilities.threading;

import com.salesforce.android.service.common.utilities.control.ResultReceiver;

/** A unit of work run off the main thread; it reports to the receiver it is given. */
public interface Job<T> {
    /**
     * The outcome goes only through receiver, because execute itself returns nothing.
     */
    void execute(ResultReceiver<T> receiver);
}
