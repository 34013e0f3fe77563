/*
 * Lists three icon types in the order FREE, NORMAL, WARNING. getEntries returns a Kotlin
 * EnumEntries list built once from values().
 */
package com.talterio.android.hktvlib.bg.objects;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OCCCartStoreDeliveryInfoIconType {
    FREE,
    NORMAL,
    WARNING;

    public static EnumEntries<OCCCartStoreDeliveryInfoIconType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<OCCCartStoreDeliveryInfoIconType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
