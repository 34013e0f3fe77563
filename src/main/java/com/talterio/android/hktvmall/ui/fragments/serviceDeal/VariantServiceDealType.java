/*
 * Enumerates the entry kinds a service-deal variant can use (date picker, time picker, input or
 * none) and exposes them as a cached Kotlin entries list.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VariantServiceDealType {
    DATE_PICKER,
    TIME_PICKER,
    INPUT,
    NONE;

    private static final EnumEntries<VariantServiceDealType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VariantServiceDealType> getEntries() {
        return $ENTRIES;
    }
}
