/*
 * Lists twenty-two destinations that a settings screen can navigate to, with entries returning
 * them in declaration order. Ordinals follow that order, so inserting or moving a constant shifts
 * the ordinal of every constant after it.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingsDestination {
    VIP_MEMBERSHIP,
    PlUS_MEMBERSHIP,
    MY_ORDER,
    ACCOUNT_QRCODE,
    DELIVERY_ADDRESS_MANAGEMENT,
    PAYMENT_METHOD,
    PERSONAL_PROFILE,
    CHANGE_PASSWORD,
    MALL_DOLLAR_REWARD,
    PROMOTION_AND_VOUCHER,
    PRODUCT_COMMENTS,
    LINK_FB_ACCOUNT,
    LINK_LITE_APP,
    SETTING_NOTI,
    INVITE_FRIEND,
    QUICK_START_GUIDE,
    TUTORIAL,
    FAQ,
    O2O_PICKUP,
    TNC,
    PRIVACY_POLICY,
    MERCHANT_RECRUITMENT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
