/*
 * Keeps nothing between calls: each invocation builds and sends one OnNavigateTo(LINK_FB_ACCOUNT),
 * so repeated taps produce repeated actions.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the LINK_FB_ACCOUNT destination.
 */
internal class LoggedInLinkFacebookClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.LINK_FB_ACCOUNT))
    }
}
