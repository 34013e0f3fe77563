/*
 * Decides whether this device should use the native player by checking a lowercased "brand model
 * manufacturer" string against a configured list of device substrings.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;
import android.os.Build;

import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

public class NativePlayerDeviceUtils {
    public static boolean checkNativePlayerDevice(Context context) {
        String mDeviceInfo = String.format("%s %s %s", Build.BRAND, Build.MODEL, Build.MANUFACTURER).toLowerCase();
        for (int i=0; i<HKTVmallHostConfig.APP_NATIVE_PLAYER_DEVICES.size(); i++) {
            // Both sides are lowercased, so matching ignores case, and an entry may match any part
            // of the combined string, such as the brand alone.
            if (mDeviceInfo.contains(HKTVmallHostConfig.APP_NATIVE_PLAYER_DEVICES.get(i).toLowerCase())) {
                return true;
            }
        }

        // Also reached when the configured list is empty.
        return false;
    }
}
