/*
 * Holds no state, so every invocation sends a new OnNavigateTo(ACCOUNT_QRCODE); two quick taps
 * send two actions to onScreenAction.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the ACCOUNT_QRCODE destination.
 */
internal class LoggedInAccountQrCodeClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.ACCOUNT_QRCODE))
    }
}
