package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Reads whether an activity's window draws with hardware acceleration, and moves views onto
 * hardware layers when it does.
 */
public class HardwareAccelerationHelper {

    public static boolean hasHardwareAcceleration(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        // Checks the window flag, not the view's own layer. A null activity or window counts as
        // not accelerated.
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    /**
     * Gives the view a hardware layer when the activity's window is hardware accelerated.
     */
    public static void enableHardwareAcceleration(Activity activity, View view) {
        if (view == null || !hasHardwareAcceleration(activity)) {
            return;
        }
        // Nothing is reset when not accelerated, so the view keeps whatever layer type it already
        // had.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
