/*
 * Bridges a no-argument click to the screen action handler by emitting OnNavigateTo with the TNC
 * destination on each invoke.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the TNC destination.
 */
internal class LoggedInTermsClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.TNC))
    }
}
