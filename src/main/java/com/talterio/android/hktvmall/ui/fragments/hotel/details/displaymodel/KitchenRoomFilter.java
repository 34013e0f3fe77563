/*
 * Enumerates the kitchen room filters. Each constant pairs a string code with a description string
 * resource and a display sequence, read through HotelFilter, and is cached in declaration order
 * for getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum KitchenRoomFilter implements HotelFilter {

    // Sequences are not contiguous: Minibar's 3 sits between GeneralRoomFilter's AirConditioning
    // (2) and NonSmoking (4), while ElectricKettle (21) and TeaCoffeeMaker (22) follow
    // BedroomRoomFilter's 20.
    ElectricKettle("1", R.string.hotel_room_filter_kitchen_electric_kettle, 21),
    Minibar("2", R.string.hotel_room_filter_kitchen_minibar, 3),
    TeaCoffeeMaker("3", R.string.hotel_room_filter_kitchen_tea_coffee_maker, 22);

    private final String code;
    private final Number displaySequence;
    private final int description;

    KitchenRoomFilter(String code, int description, Number displaySequence) {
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
