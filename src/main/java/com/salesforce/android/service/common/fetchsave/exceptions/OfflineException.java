package com.salesforce.android.service.common.fetchsave.exceptions;

/** Raised when a fetch needs the network, the device is offline and nothing is cached. */
public class OfflineException extends Exception {
    /**
     * A checked exception: callers must catch or declare it.
     */
    public OfflineException(String message) {
        super(message);
    }
}
