package ai.clare.clarelib.utils;

import android.util.Log;

/** Debug log of the Clare library, under "Clare/<tag>". */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d("Clare/" + tag, String.valueOf(message));
    }
}
