/*
 * Enumerates three display styles, Normal, Vip and GreenLab, and exposes them as a cached Kotlin
 * entries list through getEntries().
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BMSMDisplayStyle {
    Normal,
    Vip,
    GreenLab;

    private static final EnumEntries<BMSMDisplayStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BMSMDisplayStyle> getEntries() {
        return $ENTRIES;
    }
}
