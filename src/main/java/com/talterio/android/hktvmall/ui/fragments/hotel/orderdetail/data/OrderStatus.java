/*
 * Lists the order states in the order detail data package: CONFIRMED, COMPLETED and CANCELLED, the
 * last spelled with a double L.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OrderStatus {
    CONFIRMED,
    COMPLETED,
    CANCELLED;

    private static final EnumEntries entries;
    static {
        OrderStatus[] orderStatusArray = OrderStatus.values();
        entries = EnumEntriesKt.enumEntries(orderStatusArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
