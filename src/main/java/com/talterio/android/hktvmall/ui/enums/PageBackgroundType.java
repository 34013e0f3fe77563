/*
 * Two page background kinds; getEntries returns a Kotlin EnumEntries list built once from
 * values(), in declaration order.
 */
package com.talterio.android.hktvmall.ui.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PageBackgroundType {
    NORMAL_BACKGROUND,
    SCROLLABLE_BACKGROUND;

    private static final EnumEntries<PageBackgroundType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PageBackgroundType> getEntries() {
        return $ENTRIES;
    }
}
