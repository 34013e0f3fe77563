/*
 * Holds a single constant, CancelFree; getEntries returns the constants as a list built once from
 * values().
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HotKeywordCategory {
    CancelFree;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
