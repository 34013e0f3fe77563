/*
 * Sends snackbar requests across the app through one static EventLiveData. Each show overload
 * packs a message into an immutable SnackbarEvent and posts it with setValue. The message is
 * either a string resource id or literal text, plus a duration. Screens subscribe through
 * getSnackbarEventLiveData, so the sender needs no reference to any view.
 */
package com.talterio.android.hktvmall.ui.utils;

import androidx.lifecycle.LiveData;

import com.talterio.android.hktvmall.ui.viewmodel.event.EventLiveData;

public final class SnackBarHelper {
    private static final EventLiveData<SnackbarEvent> sSnackbarEventLiveData = new EventLiveData<>();

    /**
     * The text is null and the duration is 0, the same default duration used by the text overload
     * without a duration.
     */
    public static void show(int resId) {
        sSnackbarEventLiveData.setValue(
                new SnackbarEvent(
                        resId,
                        null,
                        0
                )
        );
    }

    public static void show(int resId, int duration) {
        sSnackbarEventLiveData.setValue(
                new SnackbarEvent(
                        resId,
                        null,
                        duration
                )
        );
    }

    /**
     * The resId is 0 and the text is set. Every overload fills exactly one of resId or text, so
     * observers can tell which form the message takes.
     */
    public static void show(CharSequence text) {
        sSnackbarEventLiveData.setValue(
                new SnackbarEvent(
                        0,
                        text,
                        0
                )
        );
    }

    public static void show(CharSequence text, int duration) {
        sSnackbarEventLiveData.setValue(
                new SnackbarEvent(
                        0,
                        text,
                        duration
                )
        );
    }

    /**
     * The return type is LiveData, so callers get the observe API rather than the setter.
     */
    public static LiveData<SnackbarEvent> getSnackbarEventLiveData() {
        return sSnackbarEventLiveData;
    }

    /**
     * All fields are final and set only in the constructor, so an event cannot change after it is
     * posted.
     */
    public static final class SnackbarEvent {
        public final int resId;

        public final CharSequence text;

        public final int duration;

        public SnackbarEvent(int resId,
                             CharSequence text,
                             int duration) {
            this.resId = resId;
            this.text = text;
            this.duration = duration;
        }
    }
}
