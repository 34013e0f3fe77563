/*
 * Names four kinds of add-to-cart bubble content and exposes them as a Kotlin EnumEntries list
 * that is built once from values().
 */
package com.talterio.android.hktvlib.bg.objects.addtocartbubble;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CartBubbleSovType {
    MKT,
    PPP,
    AD,
    FLASH_SALE_REVAMP;

    private static final EnumEntries<CartBubbleSovType> $ENTRIES = EnumEntriesKt.enumEntries(CartBubbleSovType.values());

    public static EnumEntries<CartBubbleSovType> getEntries() {
        return $ENTRIES;
    }
}
