/*
 * Stateless; each tap emits a fresh OnNavigateTo(INVITE_FRIEND), and whether repeated taps
 * navigate twice depends on onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the INVITE_FRIEND destination.
 */
internal class LoggedInInviteFriendClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.INVITE_FRIEND))
    }
}
