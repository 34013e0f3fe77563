/*
 * Holds character limits for the HUD title and message.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

public class HUDConstants {
    public static final int TEXT_LIMIT_TITLE = 50;
    public static final int TEXT_LIMIT_MESSAGE = 600;
}
