/*
 * Holds two distinct int request codes, 200 and 201, so callers can tell which request a result
 * answers.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion;

public final class SettingPromotionFragmentKt {
    public static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    public static final int REQ_CODE_WRITE_STORAGE = 200;
}
