/*
 * Names three layout slots of a tab row, tabs, divider and indicator, with a cached entries list
 * in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum TabSlots {
    Tabs,
    Divider,
    Indicator;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
