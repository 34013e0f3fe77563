package com.salesforce.android.cases.ui.internal.features.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.salesforce.android.cases.core.model.PushNotification;

/**
 * Receives push notifications broadcast locally under the "Body" action and hands them on as
 * PushNotification objects.
 */
public abstract class PushNotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String BODY = "Body";

    /**
     * Attach to the {@link LocalBroadcastManager}
     *
     * @param context a context needed to register the {@link LocalBroadcastManager}
     */
    public final void attach(Context context) {
        // A null context is ignored so callers need not check it.
        if (null == context) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(BODY));
    }

    /**
     * Detaches from the registered broadcasts.
     *
     * @param context a context needed to unregister the {@link LocalBroadcastManager}
     */
    public final void detach(Context context) {
        if (null == context) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null == context) {
            return;
        }
        // Only the intent extras are passed on; the action itself is not checked again.
        handle(new PushNotification(intent.getExtras()));
    }

    /**
     * The {@link PushNotification} representation of the {@link BroadcastReceiver}. This is called
     * in the {@link #onReceive(Context, Intent)} method.
     *
     * @param notification the {@link PushNotification}
     */
    public abstract void handle(PushNotification notification);
}
