package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import pr.a_2;
import pr.b_2;

/**
 * Three categories without codes or sequences, so ordinal order is their only order.
 */
public enum  RoomOptionFilteringTagCategory {GENERAL, BATHROOM, MEDIA;

    /**
     * Built once from values().
     */
    private static final a_2 entries = b_2.a(values());

    public static a_2 getEntries() {
        return entries;
    }
}
