/*
 * Each invoke emits OnNavigateTo with SETTING_NOTI, the destination the screen action handler uses
 * for notification settings.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens notification settings.
 */
internal class LoggedOutNotificationSettingsClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.SETTING_NOTI))
    }
}
