package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the ACCOUNT_QRCODE destination.
 */
internal class AccountSettingsLayoutLoggedInContentClosure1x1x2x2(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.ACCOUNT_QRCODE))
    }
}
