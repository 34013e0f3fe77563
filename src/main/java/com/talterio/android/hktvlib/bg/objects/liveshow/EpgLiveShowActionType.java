/*
 * Wraps one of the three TYPE_ constants as an immutable int; the constructor accepts any int
 * without checking it.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

public class EpgLiveShowActionType {

    public static final int TYPE_IDLE = 1;
    public static final int TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN = 2;
    public static final int TYPE_PLAY_LIVE_SHOW_ON_CARD = 3;

    public final int type;

    public EpgLiveShowActionType(int type) {
        this.type = type;
    }
}
