/*
 * Holds one named analytics hit with its Bundle. ping forwards both to GTMUtils.ping only when
 * neither is null, and then sets mPinged, which toString reports.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.talterio.android.hktvmall.ui.utils.GTMUtils;

public class Event {
    protected final Bundle mData;
    protected final String mEventName;
    /**
     * Set only by ping, here or in a subclass, and never reset.
     */
    protected boolean mPinged;

    public Event(String eventName, Bundle data) {
        mEventName = eventName;
        mData = data;
    }

    public Bundle getData() {
        return mData;
    }

    public String getEventName() {
        return mEventName;
    }

    public void ping(Context context) {
        if (mEventName != null && mData != null) {
            GTMUtils.ping(context, mEventName, mData);
            mPinged = true;
        }
    }

    @Override
    public String toString() {
        return "Event{" +
                "mEventName='" + mEventName + '\'' +
                ", mData=" + mData +
                ", mPinged=" + mPinged +
                '}';
    }
}
