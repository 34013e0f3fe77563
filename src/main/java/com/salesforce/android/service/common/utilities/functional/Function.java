package com.salesforce.android.service.common.utilities.functional;

/** A function of one argument (Salesforce service-common's, not served by the registry). */
public interface Function<T, R> {
    /**
     * Handling of a null t is left to each implementation.
     */
    R apply(T t);
}
