/*
 * A final int tag; the constructor stores any int, including values outside the three TYPE_
 * constants.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

public class LiveShowType {

    public static final int TYPE_MAIN_LIVE_SHOW = 1;
    public static final int TYPE_LIVE_SHOW_CARD_SLIDER = 2;
    public static final int TYPE_LIVE_SHOW_HERO = 3;

    public final int type;

    public LiveShowType(int type) {
        this.type = type;
    }
}
