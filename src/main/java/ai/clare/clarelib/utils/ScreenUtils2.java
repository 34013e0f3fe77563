/*
 * The display's width in pixels, from the context's resource display metrics.
 */
package ai.clare.clarelib.utils;

import android.content.Context;

public final class ScreenUtils2 {
    private ScreenUtils2() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
