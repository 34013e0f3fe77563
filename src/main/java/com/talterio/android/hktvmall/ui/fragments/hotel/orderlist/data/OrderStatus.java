/*
 * Declares the order list package's own OrderStatus, with the same three constants as
 * HotelOrderStatus. It shares its simple name with the order detail enum, whose cancel constant is
 * spelled CANCELLED.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OrderStatus {

    CONFIRMED,
    COMPLETED,
    CANCELED;
    private static final EnumEntries entries;
    static {
        com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus[] orderStatusArray = OrderStatus.values();
        entries = EnumEntriesKt.enumEntries(orderStatusArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
