package com.salesforce.android.service.common.utilities.logging;

/** Hands out a logger per class, tagged with the class's simple name. */
public final class ServiceLogging {
    private ServiceLogging() {
    }

    /**
     * Returns a new logger on every call; nothing is cached.
     */
    public static ServiceLogger getLogger(Class<?> cls) {
        return new ServiceLogger(cls.getSimpleName());
    }
}
