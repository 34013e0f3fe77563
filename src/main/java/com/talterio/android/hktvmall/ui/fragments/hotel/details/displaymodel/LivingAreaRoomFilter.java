/*
 * Holds a single living area room filter with a string code, a description string resource and a
 * display sequence, all returned unchanged by the HotelFilter getters.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum LivingAreaRoomFilter implements HotelFilter {

    // Sequence 16 fills the slot between GeneralRoomFilter's Kitchen (15) and WakeUpService (17).
    Desk("1", R.string.hotel_room_filter_living_area_desk, 16);

    private final String code;
    private final Number displaySequence;
    private final int description;

    LivingAreaRoomFilter(String code, int description, Number displaySequence) {
        this.code = code;
        this.description = description;
        this.displaySequence = displaySequence;
    }

    // Wrapped once from values(), so getEntries returns one shared single-element list.
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public int getDescription() {
        return description;
    }

    @Override
    public Number getDisplaySequence() {
        return displaySequence;
    }
}
