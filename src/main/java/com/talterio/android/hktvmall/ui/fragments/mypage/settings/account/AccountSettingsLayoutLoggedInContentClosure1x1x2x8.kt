package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the PROMOTION_AND_VOUCHER destination.
 */
internal class AccountSettingsLayoutLoggedInContentClosure1x1x2x8(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PROMOTION_AND_VOUCHER))
    }
}
