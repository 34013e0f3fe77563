package com.talterio.android.hktvmall.ui.fragments.hotel.search.data;

import pr.ChatRepository;
import pr.EnumEntriesFactory;

/**
 * Only one category exists; its entries holder is built from values() at class load.
 */
public enum HotKeywordCategory {
    CancelFree;

    private static final ChatRepository $ENTRIES = EnumEntriesFactory.create(values());

    public static ChatRepository getEntries() {
        return $ENTRIES;
    }
}
