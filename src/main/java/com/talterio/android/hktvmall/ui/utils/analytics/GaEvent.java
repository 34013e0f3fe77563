/*
 * Event variant for GAEventBuilder hits. When the name and data are present, ping sends the
 * category, action, label and value read back from the bundle to Piwik, then sends the whole
 * bundle to GTM and marks the event pinged.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;

public class GaEvent extends Event {
    public GaEvent(String eventName, Bundle data) {
        super(eventName, data);
    }

    @Override
    public void ping(Context context) {
        if (mEventName != null && mData != null) {
            // These keys must match the ones GAEventBuilder writes; a missing event_value reads as
            // 0 from Bundle.getLong.
            PiwikUtils.pingEvent(context,
                    mData.getString("event_category"),
                    mData.getString("event_action"),
                    mData.getString("event_label"),
                    mData.getLong("event_value"),
                    null);
            GTMUtils.ping(context, mEventName, mData);
            mPinged = true;
        }
    }
}
