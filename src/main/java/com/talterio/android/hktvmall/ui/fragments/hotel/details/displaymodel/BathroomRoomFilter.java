/*
 * Enumerates the bathroom room filters as HotelFilter constants. Each gives a string code, a
 * description string resource and a display sequence, and getEntries returns them in declaration
 * order from a list built once.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum BathroomRoomFilter implements HotelFilter {

    // Codes are strings that skip values (2, 4, 6, 7, 8) and do not match the ordinal. Bathtub's
    // sequence 6 sits between GeneralRoomFilter's PrivateEntrance (5) and
    // MediaTechnologyRoomFilter's TvChannels (8).
    Towels("2", R.string.hotel_room_filter_bathroom_towels, 23),
    PrivateBathroom("4", R.string.hotel_room_filter_bathroom_private_bathroom, 27),
    Hairdryer("6", R.string.hotel_room_filter_bathroom_hairdryer, 24),
    Shower("7", R.string.hotel_room_filter_bathroom_shower, 25),
    Bathtub("8", R.string.hotel_room_filter_bathroom_bathtub, 6);

    private final String code;
    private final Number displaySequence;
    private final int description;

    BathroomRoomFilter(String code, int description, Number displaySequence) {
        this.code = code;
        this.description = description;
        this.displaySequence = displaySequence;
    }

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
