package com.salesforce.android.cases.core;

import android.content.Context;

import com.salesforce.android.cases.core.model.PushNotification;

/**
 * Hooks for the notification life-cycle: tracking a notification and presenting it.
 */
public interface NotificationHandler {
    /**
     * Reports that the notification is about to be shown.
     *
     * @param pushNotification The notification that is about to be triggered.
     */
    void trackNotification(PushNotification pushNotification);
    /**
     * Presents the notification to the user.
     *
     * @param context The Applications Current Context.
     * @param pushNotification The notification that is about to be triggered.
     */
    void sendNotification(Context context, PushNotification pushNotification);
}
