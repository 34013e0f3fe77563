/*
 * Stateless; each tap emits a fresh OnNavigateTo(CHANGE_PASSWORD), and whether repeated taps
 * navigate twice depends on onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the CHANGE_PASSWORD destination.
 */
internal class LoggedInChangePasswordClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.CHANGE_PASSWORD))
    }
}
