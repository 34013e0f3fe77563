/*
 * Stand-in for org.matomo.sdk.Matomo (Matomo Android SDK, not served by the registry): the SDK's entry
 * point that trackers are built on. Tracking here only logs; nothing is sent to a server.
 */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {

    private static Matomo sInstance;

    private final Context mContext;

    private Matomo(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Matomo(context);
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
