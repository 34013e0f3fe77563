package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the privacy policy.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x5x6(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PRIVACY_POLICY))
    }
}
