/*
 * Decides which tutorials the app can offer. Most checks depend on whether a matching
 * HKTVmallHostConfig URL is non-empty. The ABC and QR code tutorials depend instead on the screen
 * being at least 327 by 518 in the units ScreenUtils reports.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.text.TextUtils;

import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class TutorialUtils
{
    public static boolean hasSMSLoginTutorial() {
        return !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_SMS);
    }

    public static boolean hasCitiBankPwpTutorial() {
        return !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_CITI_REWARD);
    }

    public static boolean hasInsuranceTutorial() {
        return !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_INSURANCE);
    }

    /**
     * Requires both the minimum screen size and the TUTORIAL_ABC flag.
     */
    public static boolean hasABCTutorial() {
        return matchScreenSize(327, 518) && HKTVmallHostConfig.TUTORIAL_ABC;
    }

    public static boolean hasFamilyLinkage() {
        return !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_TUTORIAL);
    }
    
    public static boolean hasQRCodeTutorial() {
        return matchScreenSize(327, 518);
    }

    /**
     * Since hasABCTutorial already implies the size check, this result always equals
     * hasQRCodeTutorial.
     */
    public static boolean hasTutorial() {
        return hasABCTutorial() || hasQRCodeTutorial();
    }

    /**
     * Both dimensions must reach their minimum, so a 360x640 screen passes and a 320x640 screen
     * fails on width.
     */
    public static boolean matchScreenSize(int width, int height) {
        final int currentWidth = ScreenUtils.getScreenWidth();
        final int currentHeight = ScreenUtils.getScreenHeight();

        return currentWidth >= width && currentHeight >= height;
    }
}
