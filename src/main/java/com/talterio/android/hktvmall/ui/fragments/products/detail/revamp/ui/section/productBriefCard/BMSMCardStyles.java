package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard;

import androidx.compose.ui.graphics.ColorKt;

/**
 * These are the colour palettes for the buy-more-save-more card. Each palette is shared and is
 * built only once.
 */
public final class BMSMCardStyles {
    public static final int $stable = 0;

    public static final BMSMCardStyles INSTANCE = new BMSMCardStyles();

    /**
     * Arguments are ARGB longs. The second colour is semi-transparent, since its alpha byte is
     * below 0xFF.
     */
    private static final BMSMCardStyle Default = new BMSMCardStyle(ColorKt.Color(4294963942L), ColorKt.Color(452943168), ColorKt.Color(4294943848L), ColorKt.Color(4294927434L), ColorKt.Color(4294929472L), ColorKt.Color(4291757610L), null);

    private static final BMSMCardStyle Vip = new BMSMCardStyle(ColorKt.Color(4294175999L), ColorKt.Color(443562439), ColorKt.Color(4288243433L), ColorKt.Color(4285544903L), ColorKt.Color(4285544903L), ColorKt.Color(4285544903L), null);

    private static final BMSMCardStyle GreenLab = new BMSMCardStyle(ColorKt.Color(4293787637L), ColorKt.Color(436254803), ColorKt.Color(4278237267L), ColorKt.Color(4278371545L), ColorKt.Color(4278237267L), ColorKt.Color(4278237267L), null);

    private BMSMCardStyles() {
    }

    public final BMSMCardStyle getDefault() {
        return Default;
    }

    public final BMSMCardStyle getGreenLab() {
        return GreenLab;
    }

    public final BMSMCardStyle getVip() {
        return Vip;
    }
}
