/*
 * Two-state voucher classification, Available or Unavailable, whose constants are also exposed as
 * a Kotlin EnumEntries list built once from values().
 */
package com.talterio.android.hktvmall.bg.repository.promotion;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoucherType {
    Available,
    Unavailable;

    private static final EnumEntries<VoucherType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VoucherType> getEntries() { return ENTRIES; }
}
