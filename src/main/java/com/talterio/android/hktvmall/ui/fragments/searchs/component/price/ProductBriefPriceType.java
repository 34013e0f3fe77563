/*
 * Enumerates the price kinds a product brief can carry, from original and discounted prices
 * through the membership tiers to not-for-sale, and exposes them as a cached Kotlin entries list.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component.price;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductBriefPriceType {
    ORIGINAL,
    NO_DISCOUNT,
    DISCOUNTED,
    CASHBACK,
    PPP,
    VIP,
    GOLD_VIP,
    DIAMOND_VIP,
    PLUS,
    NOT_FOR_SALE,
    GREEN_LAB,
    MAINLAND_BLACK,
    MAINLAND_DISCOUNTED,
    KA;

    private static final EnumEntries<ProductBriefPriceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProductBriefPriceType> getEntries() {
        return $ENTRIES;
    }
}
