package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens notification settings.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x3(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.SETTING_NOTI))
    }
}
