/*
 * Defines the closed set of actions the promotion settings screen can send, so a `when` over
 * SettingPromotionScreenAction can be checked for exhaustiveness. Each variant carries only the
 * values its handling needs, such as a tab index, a URL, a product ID, a coupon code or an
 * EVoucher.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher

sealed interface SettingPromotionScreenAction {
    data class ChangeTab(val index: Int): SettingPromotionScreenAction

    data class HandleDeeplink(val deeplink: String, val productId: String?): SettingPromotionScreenAction

    data class GoToCouponCodeTnc(val url: String): SettingPromotionScreenAction

    /**
     * The three refresh actions are data objects because they carry no payload, so each has a
     * single instance and compares equal to itself.
     */
    data object RefreshCouponCode : SettingPromotionScreenAction

    data object RefreshEVoucher : SettingPromotionScreenAction

    data object RefreshGiftVoucher : SettingPromotionScreenAction

    data class GoToProductDetails(
            val productId: String,
            val primaryCatCode: String?
    ): SettingPromotionScreenAction

    data object GoToRedemption : SettingPromotionScreenAction

    data class CopyCouponCode(
        val code: String,
        val storeId: String?,
        val status: String?
    ) : SettingPromotionScreenAction

    data class HandleServiceDealECoupon(val voucher: EVoucher): SettingPromotionScreenAction
}
