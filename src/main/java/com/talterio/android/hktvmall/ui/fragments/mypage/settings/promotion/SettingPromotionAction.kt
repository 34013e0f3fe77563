/*
 * Lists the actions the promotion settings screen accepts: loads for coupons, e-vouchers and gift
 * vouchers, plus switching tabs by index.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

sealed interface SettingPromotionAction {

    data object LoadCoupon: SettingPromotionAction

    data object LoadEVoucher: SettingPromotionAction

    data object LoadGiftVoucher: SettingPromotionAction

    /**
     * The index is not range-checked here, so any Int can be passed in.
     */
    data class ChangeTab(val index: Int): SettingPromotionAction
}
