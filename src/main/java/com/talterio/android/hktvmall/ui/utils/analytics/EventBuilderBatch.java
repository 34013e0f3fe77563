/*
 * Groups EventBuilders so they can be pinged together; ping builds and sends each non-null builder
 * in list order. The list constructor keeps the caller's list rather than a copy, so later changes
 * to that list change what is pinged.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventBuilderBatch {
    private final List<EventBuilder> mEventBuilders;

    public EventBuilderBatch(EventBuilder builder) {
        mEventBuilders = new ArrayList<>();
        mEventBuilders.add(builder);
    }

    public EventBuilderBatch(List<EventBuilder> builders) {
        mEventBuilders = builders;
    }

    public List<EventBuilder> getEventBuilders() {
        return mEventBuilders;
    }

    public void ping(Context context) {
        // The list passed to the second constructor may be null; ping then does nothing.
        if (mEventBuilders != null) {
            for (EventBuilder eventBuilder : mEventBuilders) {
                if (eventBuilder != null) {
                    eventBuilder.ping(context);
                }
            }
        }
    }

}
