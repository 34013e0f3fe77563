/*
 * Lists the payment types in the order detail data package, VISA, MASTER and APPLEPAY, with
 * getEntries returning them in that order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentType {
    VISA,
    MASTER,
    APPLEPAY;

    private static final EnumEntries entries;
    static {
        PaymentType[] paymentTypeArray = PaymentType.values();
        entries = EnumEntriesKt.enumEntries(paymentTypeArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
