/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm, not served by the
 * registry). The app only takes the instance (its messages come through FirebaseMessagingService).
 */
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging sInstance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }
}
