package com.talterio.android.hktvmall.ui.utils;

import pr.a_2;
import pr.b_2;

/**
 * Result of checking whether the device can use biometric login.
 */
public enum BiometricStatus {
    AVAILABLE,
    NONE_ENROLLED,
    UNSUPPORTED,
    STATUS_UNKNOWN;

    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
