/*
 * Each invoke sends OnNavigateTo with INVITE_FRIEND to the wrapped screen action handler, which
 * decides what that destination opens.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the invite-friend destination.
 */
internal class LoggedOutInviteFriendClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.INVITE_FRIEND))
    }
}
