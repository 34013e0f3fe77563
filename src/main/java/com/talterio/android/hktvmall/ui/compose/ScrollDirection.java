/*
 * Three directions, UP, DOWN and NONE, whose entries list is built once from values() and returned
 * by getEntries().
 */
package com.talterio.android.hktvmall.ui.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollDirection {
    UP,
    DOWN,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
