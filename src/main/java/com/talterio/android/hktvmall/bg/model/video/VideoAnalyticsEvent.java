/*
 * Names the four video analytics events (START, STOP, INTERVAL, CLICK_PLAYER), and getEntries
 * returns a list built once from values().
 */
package com.talterio.android.hktvmall.bg.model.video;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * <p>Video analytics event</p>
 */
public enum VideoAnalyticsEvent {
    START,
    STOP,
    INTERVAL,
    CLICK_PLAYER;


    public static EnumEntries<VideoAnalyticsEvent> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<VideoAnalyticsEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
