/*
 * Lists the four states a cashback campaign can be in, and keeps a list of the constants for
 * Kotlin-style iteration.
 */
package com.talterio.android.hktvmall.bg.model.cashback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * <p>Status of the Campaign event</p>
 */
public enum CampaignStatus {
    ACTIVE,
    EXPIRED,
    SCHEDULED,
    DISABLED;


    public static EnumEntries<CampaignStatus> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() when the class loads, and getEntries returns this same list on
     * every call.
     */
    private static final EnumEntries<CampaignStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
