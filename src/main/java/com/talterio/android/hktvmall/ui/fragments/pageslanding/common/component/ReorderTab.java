/*
 * Names two tabs, repurchase recommended and recently viewed; entries keeps declaration order, so
 * REPURCHASE_RECOMMENDED comes first.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReorderTab {
    REPURCHASE_RECOMMENDED,
    RECENTLY_VIEWED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
