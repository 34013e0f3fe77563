/*
 * Holds no state, so every invocation sends a new OnNavigateTo(LINK_LITE_APP); two quick taps send
 * two actions to onScreenAction.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the LINK_LITE_APP destination.
 */
internal class LoggedInLinkLiteAppClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.LINK_LITE_APP))
    }
}
