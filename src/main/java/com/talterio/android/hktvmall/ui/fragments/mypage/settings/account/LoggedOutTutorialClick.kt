/*
 * Forwards each click as OnNavigateTo with TUTORIAL to the stored screen action handler, matching
 * the logged-in tutorial click.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the tutorial.
 */
internal class LoggedOutTutorialClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.TUTORIAL))
    }
}
