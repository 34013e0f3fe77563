package com.talterio.android.hktvmall.bg.model.cashback;

import pr.a_2;
import pr.b_2;

/**
 * <p>Status of the Campaign event</p>
 */
public enum CampaignStatus {
    /**
     * Status of a cashback campaign event.
     */
    ACTIVE,
    EXPIRED,
    SCHEDULED,
    DISABLED;


    /**
     * Entries list built once from values(), in declaration order.
     */
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
