package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens terms and conditions.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x5x5(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.TNC))
    }
}
