/*
 * Writes messages under one fixed tag at five android.util.Log levels, first filling each "{}"
 * placeholder with the arguments from left to right.
 */
package com.salesforce.android.service.common.utilities.logging;

import android.util.Log;

/** A logger with "{}" placeholders filled in order by the arguments, written to android.util.Log. */
public class ServiceLogger {
    private final String mTag;

    ServiceLogger(String tag) {
        mTag = tag;
    }

    static String format(String message, Object... args) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        // Stops when either side runs out: extra arguments are ignored and extra placeholders stay
        // as literal text, e.g. format("{} of {}", 3) gives "3 of {}".
        while ((at = message.indexOf("{}", from)) >= 0 && arg < args.length) {
            // A null argument is written as the text "null".
            out.append(message, from, at).append(args[arg++]);
            from = at + 2;
        }
        return out.append(message.substring(from)).toString();
    }

    public void trace(String message, Object... args) {
        Log.v(mTag, format(message, args));
    }

    public void debug(String message, Object... args) {
        Log.d(mTag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(mTag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(mTag, format(message, args));
    }

    public void error(String message, Object... args) {
        Log.e(mTag, format(message, args));
    }
}
