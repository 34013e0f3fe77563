/*
 * Defines six room categories; getEntries returns them in declaration order from a list built once
 * at class initialisation.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoomCategory {
    General,
    Bedroom,
    Bathroom,
    Kitchen,
    LivingArea,
    MediaTechnology;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
