/*
 * Holds six Compose color values, created once in the static initializer from packed long color
 * literals and exposed through read-only static getters. Each value is kept as the long that
 * ColorKt.Color returns, so callers receive that packed form rather than a boxed Color object.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class AppColorsKt {
    private static final long Pink40;
    private static final long Pink80;
    private static final long Purple40;
    private static final long Purple80;
    private static final long PurpleGrey40;
    private static final long PurpleGrey80;

    static {
        Purple80 = ColorKt.Color(4291869951L);
        PurpleGrey80 = ColorKt.Color(4291609308L);
        Pink80 = ColorKt.Color(4293900488L);
        Purple40 = ColorKt.Color(4284895396L);
        PurpleGrey40 = ColorKt.Color(4284636017L);
        Pink40 = ColorKt.Color(4286403168L);
    }

    public static final long getPink40() {
        return Pink40;
    }

    public static final long getPink80() {
        return Pink80;
    }

    public static final long getPurple40() {
        return Purple40;
    }

    public static final long getPurple80() {
        return Purple80;
    }

    public static final long getPurpleGrey40() {
        return PurpleGrey40;
    }

    public static final long getPurpleGrey80() {
        return PurpleGrey80;
    }
}
