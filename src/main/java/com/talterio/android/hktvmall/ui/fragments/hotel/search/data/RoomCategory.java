package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import pr.ChatRepository;
import pr.EnumEntriesFactory;

/**
 * Entries follow declaration order; inserting a constant shifts the position of every later one.
 */
public enum RoomCategory {
    General,
    Bedroom,
    Bathroom,
    Kitchen,
    LivingArea,
    MediaTechnology;

    private static final ChatRepository $ENTRIES = EnumEntriesFactory.create(values());

    public static ChatRepository getEntries() {
        return $ENTRIES;
    }
}
