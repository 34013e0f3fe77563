/*
 * Wraps the screen action handler as a plain no-argument callback; every invoke emits one
 * OnNavigateTo for product comments and keeps no state.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the PRODUCT_COMMENTS destination.
 */
internal class LoggedInProductCommentsClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PRODUCT_COMMENTS))
    }
}
