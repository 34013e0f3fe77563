/*
 * Holds a single safety facility filter exposing a string code, a description string resource and
 * a display sequence through the HotelFilter getters.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum SafetyHotelFilter implements HotelFilter {

    // Code "2" is the only one here. Sequence 15 sits between ReceptionServicesHotelFilter's
    // CurrencyExchange (14) and CleaningServicesHotelFilter's Laundry (16).
    AllDaySecurity("2", R.string.hotel_facilities_filter_safety_24_hour_security, 15);

    private final String code;
    private final Number displaySequence;
    private final int description;

    SafetyHotelFilter(String code, int description, Number displaySequence) {
        this.code = code;
        this.description = description;
        this.displaySequence = displaySequence;
    }

    // Built once at class initialisation, so getEntries avoids the array copy that values() makes
    // on each call.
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
