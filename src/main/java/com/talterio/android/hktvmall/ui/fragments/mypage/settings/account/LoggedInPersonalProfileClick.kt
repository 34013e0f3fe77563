/*
 * Keeps nothing between calls: each invocation builds and sends one
 * OnNavigateTo(PERSONAL_PROFILE), so repeated taps produce repeated actions.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the PERSONAL_PROFILE destination.
 */
internal class LoggedInPersonalProfileClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PERSONAL_PROFILE))
    }
}
