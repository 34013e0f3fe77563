/*
 * Holds no state, so every invocation sends a new OnNavigateTo(O2O_PICKUP); duplicates are left to
 * onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the O2O_PICKUP destination.
 */
internal class LoggedInO2oPickupClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.O2O_PICKUP))
    }
}
