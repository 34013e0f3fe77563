/*
 * Lists five room facility kinds: free wifi, non smoking, and city, ocean or mountain view.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoomFacilityType {
    FREE_WIFI,
    NON_SMOKING,
    CITY_VIEW,
    OCEAN_VIEW,
    MOUNTAIN_VIEW;

    private static final EnumEntries entries;
    static {
        RoomFacilityType[] roomFacilityTypeArray = RoomFacilityType.values();
        // Held in declaration order, so iterating getEntries yields FREE_WIFI first and
        // MOUNTAIN_VIEW last.
        entries = EnumEntriesKt.enumEntries(roomFacilityTypeArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
