/*
 * Enumerates the accessibility facility filters. Each constant pairs a string code with a
 * description string resource and a display sequence, which the HotelFilter getters return
 * unchanged, and getEntries returns the constants in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum AccessibilityHotelFilter implements HotelFilter {

    // Sequences 20 and 24 are not adjacent: BusinessFacilitiesHotelFilter holds 19, and
    // GeneralHotelFilter's vending machines and Lift take 21 to 23.
    Elevator("1", R.string.hotel_facilities_filter_accessibility_elevator, 20),
    AccessibleProperty("2", R.string.hotel_facilities_filter_accessibility_accessible_property, 24);

    private final String code;
    private final Number displaySequence;
    private final int description;

    AccessibilityHotelFilter(String code, int description, Number displaySequence) {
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
