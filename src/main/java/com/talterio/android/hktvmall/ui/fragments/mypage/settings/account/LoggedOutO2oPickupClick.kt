/*
 * Sends one OnNavigateTo with the O2O_PICKUP destination to the stored screen action handler on
 * every invoke.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the O2O pickup destination.
 */
internal class LoggedOutO2oPickupClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.O2O_PICKUP))
    }
}
