package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens merchant recruitment.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x5x7(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MERCHANT_RECRUITMENT))
    }
}
