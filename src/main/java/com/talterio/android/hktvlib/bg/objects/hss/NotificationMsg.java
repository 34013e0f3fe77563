/*
 * Wraps the "notifications" array for Gson; getNotifications returns the parsed list as it is,
 * which is null when the key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * A page of the user's notifications.
 */
public class NotificationMsg {
    @Expose
    @SerializedName("notifications")
    private List<Notifications> notifications;

    public List<Notifications> getNotifications() {
        return notifications;
    }
}
