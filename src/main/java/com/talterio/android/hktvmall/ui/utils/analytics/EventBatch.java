/*
 * Holds a copy of a list of events; a null list gives an empty batch that pings nothing. ping
 * skips null entries.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EventBatch {
    private final List<Event> events = new ArrayList<>();

    public EventBatch(List<Event> events) {
        if (events != null) {
            this.events.addAll(events);
        }
    }

    /**
     * Returns the internal list itself, so changes to it alter what ping sends.
     */
    public List<Event> getEvents() {
        return events;
    }

    public void ping(Context context) {
        for (Event event : events) {
            if (event != null) {
                event.ping(context);
            }
        }
    }
}
