/*
 * Holds a single bedroom room filter constant carrying a string code, a description string
 * resource and a display sequence, all read through the HotelFilter getters.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum BedroomRoomFilter implements HotelFilter {

    // Sequence 20 sits between GeneralRoomFilter's Carpeted (19) and KitchenRoomFilter's
    // ElectricKettle (21).
    Kitchen("2", R.string.hotel_room_filter_bedroom_alarm_clock, 20);

    private final String code;
    private final Number displaySequence;
    private final int description;

    BedroomRoomFilter(String code, int description, Number displaySequence) {
        this.code = code;
        this.description = description;
        this.displaySequence = displaySequence;
    }

    // Built once from values(), so getEntries returns the same one-element list on every call.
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
