/*
 * Holds one business facility filter that exposes a string code, a description string resource and
 * a display sequence through HotelFilter, with the constants cached once for getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum BusinessFacilitiesHotelFilter implements HotelFilter {

    // Sequence 19 comes after CleaningServicesHotelFilter's 16 to 18 and before
    // AccessibilityHotelFilter's Elevator at 20.
    MeetingBanquetFacilities("2", R.string.hotel_facilities_filter_business_facilities_meeting_banquet, 19);

    private final String code;
    private final Number displaySequence;
    private final int description;

    // Arguments arrive as code, description, sequence, an order that differs from the field
    // declarations, so each is assigned by name.
    BusinessFacilitiesHotelFilter(String code, int description, Number displaySequence) {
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
