/*
 * Lists four tabs, each pairing a fixed position index with a title string resource, and caches
 * them in declaration order for getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HotelDetailsScrollTab {
    FACILITIES(0, R.string.hotel_details_scroll_navigation_facilities),
    ROOMS(1, R.string.hotel_details_scroll_navigation_rooms),
    OVERVIEW(2, R.string.hotel_details_scroll_navigation_overview),
    POLICIES(3, R.string.hotel_details_scroll_navigation_policies);

    /**
     * Stored explicitly. It equals the ordinal today (FACILITIES 0 to POLICIES 3), but reordering
     * the constants changes ordinal() and entries order, not getIndex().
     */
    private final int index;
    private final int titleRes;

    HotelDetailsScrollTab(int index, int titleRes) {
        this.index = index;
        this.titleRes = titleRes;
    }

    public final int getIndex() {
        return index;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
