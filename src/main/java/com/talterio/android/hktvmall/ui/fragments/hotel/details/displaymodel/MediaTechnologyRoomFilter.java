/*
 * Enumerates the media and technology room filters. Each constant gives a string code, a
 * description string resource and a display sequence through HotelFilter, and getEntries returns
 * the constants in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum MediaTechnologyRoomFilter implements HotelFilter {

    // Codes start at "3". Sequences 8 and 9 sit between BathroomRoomFilter's Bathtub (6) and
    // GeneralRoomFilter's Wardrobe (10).
    TvChannels("3", R.string.hotel_room_filter_media_tv_channels, 8),
    InRoomStreaming("4", R.string.hotel_room_filter_media_in_room_streaming, 9);

    private final String code;
    private final Number displaySequence;
    private final int description;

    // Parameter order is code, description, sequence, matching each constant's arguments.
    MediaTechnologyRoomFilter(String code, int description, Number displaySequence) {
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
