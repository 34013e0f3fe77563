package com.salesforce.android.service.common.utilities.validation;

/** Argument checks that throw at once (Salesforce service-common's, not served by the registry). */
public final class Arguments {
    private Arguments() {
    }

    /**
     * Returns value unchanged, so the check can sit inside an assignment.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    public static void check(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    /**
     * The exception carries message; the one-argument check throws with no message.
     */
    public static void check(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
