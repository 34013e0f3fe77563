/*
 * Names the tab row's three layout slots, tabs, divider and indicator, with a cached entries list
 * kept in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself;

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
