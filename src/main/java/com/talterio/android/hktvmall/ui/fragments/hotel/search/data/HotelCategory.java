/*
 * Defines seven hotel categories; getEntries returns them in declaration order from a list built
 * once when the enum class initialises.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HotelCategory {
    General,
    ReceptionService,
    SafetySecurity,
    Accessibility,
    LanguagesSpoken,
    CleaningService,
    BusinessFacility;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
