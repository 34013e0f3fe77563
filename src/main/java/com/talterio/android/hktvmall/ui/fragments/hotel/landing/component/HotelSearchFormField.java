/*
 * Names the three hotel search form fields: destination, date and pax, in that declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HotelSearchFormField {
    Destination,
    Date,
    Pax;

    private static final EnumEntries entries;
    static {
        HotelSearchFormField[] hotelSearchFormFieldArray = HotelSearchFormField.values();
        // Cached once when the class is initialized; getEntries hands out this list rather than a
        // fresh values() array.
        entries = EnumEntriesKt.enumEntries(hotelSearchFormFieldArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
