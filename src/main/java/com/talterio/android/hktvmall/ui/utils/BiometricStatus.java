/*
 * Lists four biometric availability states; getEntries returns a Kotlin EnumEntries built once
 * from values() when the class loads.
 */
package com.talterio.android.hktvmall.ui.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BiometricStatus {
    AVAILABLE,
    NONE_ENROLLED,
    UNSUPPORTED,
    STATUS_UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
