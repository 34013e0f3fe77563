package com.talterio.android.hktvlib.bg.utils.commons;

import android.app.ActivityManager;
import android.content.Context;

import com.talterio.android.hktvlib.main.HKTVLib;

/**
 * Rates the device for sizing work such as the image loader's threads and memory cache: from 1001 (weakest)
 * to 1005 (strongest), by the app's memory class and the number of processor cores.
 */
public class PerformanceUtils {

    public static final int PERFORMANCE_VERY_LOW = 1001;
    public static final int PERFORMANCE_LOW = 1002;
    public static final int PERFORMANCE_MEDIUM = 1003;
    public static final int PERFORMANCE_HIGH = 1004;
    public static final int PERFORMANCE_VERY_HIGH = 1005;

    private PerformanceUtils() {
    }

    public static int getDevicePerformanceIndex() {
        Context context = HKTVLib.getContext();
        ActivityManager activityManager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a context or ActivityManager, or on a device Android flags as low-RAM, the
        // rating is the lowest whatever the memory class.
        if (activityManager == null || activityManager.isLowRamDevice()) {
            return PERFORMANCE_VERY_LOW;
        }
        // This is the per-app heap limit in MB, not the device's total memory.
        int memoryClassMb = activityManager.getMemoryClass();
        int cores = Runtime.getRuntime().availableProcessors();
        // Both thresholds must hold: 512 MB with 4 cores rates only HIGH, and 256 MB with 2 cores
        // falls to MEDIUM.
        if (memoryClassMb >= 256 && cores >= 8) {
            return PERFORMANCE_VERY_HIGH;
        }
        if (memoryClassMb >= 192 && cores >= 4) {
            return PERFORMANCE_HIGH;
        }
        if (memoryClassMb >= 128) {
            return PERFORMANCE_MEDIUM;
        }
        // For example, 96 MB rates LOW and anything under 64 MB rates VERY_LOW.
        return memoryClassMb >= 64 ? PERFORMANCE_LOW : PERFORMANCE_VERY_LOW;
    }
}
