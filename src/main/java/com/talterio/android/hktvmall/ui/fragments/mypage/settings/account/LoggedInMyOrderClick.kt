/*
 * Holds no state, so every invocation sends a new OnNavigateTo(MY_ORDER); duplicates are left to
 * onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the MY_ORDER destination.
 */
internal class LoggedInMyOrderClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MY_ORDER))
    }
}
