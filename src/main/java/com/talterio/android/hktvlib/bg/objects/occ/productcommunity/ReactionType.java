/*
 * Two reaction kinds, LIKE and HIDE, with a Kotlin EnumEntries list built once from values() in
 * declaration order.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReactionType {
    LIKE, HIDE;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReactionType> getEntries() {
        return $ENTRIES;
    }
}
