/*
 * Lists four Mall Dollar states with their names as written, and getEntries returns a list built
 * once from values().
 */
package com.talterio.android.hktvmall.bg.model.malldollar;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MallDollarStatus {
    Entitled,
    Availabled,
    Invalid,
    Deducted;


    public static EnumEntries<MallDollarStatus> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<MallDollarStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
