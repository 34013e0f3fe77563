/*
 * Forwards each broadcast it receives to GcmHandleService, by setting that service as the intent's
 * component and starting it, then reports RESULT_OK. It also holds a static wake lock that
 * releaseWakeLock can release.
 */
package com.talterio.android.hktvmall.bg.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

@SuppressLint("Wakelock")
public class GcmReciver extends BroadcastReceiver {

    private static PowerManager.WakeLock wakeLock;

    /**
     * Does nothing while the field is null; any exception from release, such as releasing a lock
     * no longer held, is ignored.
     */
    public static void releaseWakeLock() {
        if (wakeLock == null) {
            return;
        }

        try {
            wakeLock.release();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that GcmHandleService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmHandleService.class.getName());
        // Start the service.
        context.startService(new Intent(intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }

}
