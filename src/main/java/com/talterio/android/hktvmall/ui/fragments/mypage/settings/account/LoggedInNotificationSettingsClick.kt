/*
 * Keeps nothing between calls: each invocation builds and sends one OnNavigateTo(SETTING_NOTI), so
 * repeated taps produce repeated actions.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the SETTING_NOTI destination.
 */
internal class LoggedInNotificationSettingsClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.SETTING_NOTI))
    }
}
