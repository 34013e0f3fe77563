/*
 * Declares three room-option tag categories, GENERAL, BATHROOM and MEDIA, and caches them in
 * declaration order for getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum  RoomOptionFilteringTagCategory {GENERAL, BATHROOM, MEDIA;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
