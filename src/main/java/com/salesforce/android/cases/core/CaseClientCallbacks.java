package com.salesforce.android.cases.core;

import android.os.Bundle;

import java.util.Map;

/**
 * Callback interface for things like notifications, that arrive outside of the normal client life-cycle.
 */
public interface CaseClientCallbacks {

    /**
     * Provides the ability to respond to a notification when the app is already in the foreground.
     *
     * @param notificationData notification payload
     * @return true if notification received and handled successfully, false if there was some problem
     */
    boolean handleForegroundNotification(Bundle notificationData);

    /**
     * Provides the ability to respond to a notification when the app is in the background.
     *
     * @param notificationData notification payload
     * @return true if notification received and handled successfully, false if there was some problem
     */
    boolean handleBackgroundNotification(Bundle notificationData);


    /**
     * The implementation is responsible for adding in any required hidden fields for a given case.
     *
     * @return A map of the hidden fields and their values.
     */
    Map<String, String> getHiddenFields();
}
