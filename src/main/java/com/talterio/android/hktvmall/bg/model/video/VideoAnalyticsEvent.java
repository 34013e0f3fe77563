package com.talterio.android.hktvmall.bg.model.video;

import pr.a_2;
import pr.b_2;

/**
 * <p>Video analytics event</p>
 */
public enum VideoAnalyticsEvent {
    /**
     * Declaration order sets the order of getEntries() and ordinal().
     */
    START,
    STOP,
    INTERVAL,
    CLICK_PLAYER;


    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
