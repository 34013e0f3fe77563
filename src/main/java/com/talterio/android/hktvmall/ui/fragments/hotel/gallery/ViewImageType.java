/*
 * Lists the two image source kinds for the image viewer, hotel and room.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewImageType {

    HOTEL,
    ROOM;
    private static final EnumEntries entries;
    static {
        ViewImageType[] viewImageTypeArray = ViewImageType.values();
        // Built once from values(), so getEntries returns the same list, in declaration order, on
        // each call.
        entries = EnumEntriesKt.enumEntries(viewImageTypeArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
