package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import pr.ChatRepository;
import pr.EnumEntriesFactory;

/**
 * Declaration order decides the order of getEntries(), so new constants land where they are
 * written.
 */
public enum HotelCategory {
    General,
    ReceptionService,
    SafetySecurity,
    Accessibility,
    LanguagesSpoken,
    CleaningService,
    BusinessFacility;

    private static final ChatRepository $ENTRIES = EnumEntriesFactory.create(values());

    public static ChatRepository getEntries() {
        return $ENTRIES;
    }
}
