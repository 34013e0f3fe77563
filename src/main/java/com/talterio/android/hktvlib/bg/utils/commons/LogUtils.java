package com.talterio.android.hktvlib.bg.utils.commons;

import android.util.Log;

import com.talterio.android.hktvlib.config.HKTVLibConfig;

/**
 * Log wrapper of the library: debug, verbose and info lines are written only in debug builds
 * (HKTVLibConfig.isDebug); warnings and errors always. A null message is logged as "null".
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        // String.valueOf keeps a null msg from reaching Log, which rejects a null message.
        if (HKTVLibConfig.isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (HKTVLibConfig.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (HKTVLibConfig.isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (HKTVLibConfig.isDebug) Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        // Warnings and errors are written in release builds too, so msg ends up in the device log
        // there.
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
