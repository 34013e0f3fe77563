/*
 * Base for builders that turn their settings into an EventBatch; ping builds the batch and sends
 * it at once.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;

public abstract class EventBuilder {
    protected static final int MAX_DATA_COUNT_IN_BATCH = 10;

    public abstract EventBatch build(Context context);

    /**
     * Relies on build never returning null.
     */
    public final EventBatch ping(Context context) {
        EventBatch events = build(context);
        events.ping(context);
        return events;
    }
}
