/*
 * Two order history tabs in declaration order, Processing then Completed. getEntries returns them
 * as a list built once from values().
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OrderHistoryTab {
    Processing,
    Completed;

    private static final EnumEntries<OrderHistoryTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OrderHistoryTab> getEntries() {
        return $ENTRIES;
    }
}
