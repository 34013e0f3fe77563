/*
 * Lists hotel order states for the order list: CONFIRMED, COMPLETED and CANCELED with a single L.
 * The order detail OrderStatus spells it CANCELLED, so looking up a constant by name across the
 * two fails for the cancel state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HotelOrderStatus {
    CONFIRMED,
    COMPLETED,
    CANCELED;

    private static final EnumEntries entries;
    static {
        HotelOrderStatus[] hotelOrderStatusArray = HotelOrderStatus.values();
        entries = EnumEntriesKt.enumEntries(hotelOrderStatusArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
