package ai.clare.clarelib.utils;

import android.content.Context;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** dp to pixels at the context's density, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
