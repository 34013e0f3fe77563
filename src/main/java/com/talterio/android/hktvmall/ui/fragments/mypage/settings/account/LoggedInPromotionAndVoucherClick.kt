/*
 * Adapts the screen action handler to a no-argument click; each invoke emits a fresh OnNavigateTo
 * carrying the promotion and voucher destination.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the PROMOTION_AND_VOUCHER destination.
 */
internal class LoggedInPromotionAndVoucherClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PROMOTION_AND_VOUCHER))
    }
}
