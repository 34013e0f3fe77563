/*
 * Enumerates the cleaning service facility filters. Each constant supplies a string code, a
 * description string resource and a display sequence, which the HotelFilter getters return
 * unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum CleaningServicesHotelFilter implements HotelFilter{

    // Sequences run opposite to declaration order (Laundry 16, DryCleaning 17, IroningService 18),
    // so entries order and sequence order differ. Codes "1" to "3" recur in other filter enums, so
    // a code identifies a constant only together with its enum type.
    IroningService("1", R.string.hotel_facilities_filter_cleaning_ironing_service, 18),
    DryCleaning("2", R.string.hotel_facilities_filter_cleaning_dry_cleaning,17),
    Laundry("3", R.string.hotel_facilities_filter_cleaning_laundry, 16);

    private final String code;
    private final Number displaySequence;
    private final int description;

    CleaningServicesHotelFilter(String code, int description, Number displaySequence) {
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
