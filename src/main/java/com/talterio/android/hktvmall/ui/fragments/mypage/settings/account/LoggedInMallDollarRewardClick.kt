/*
 * Stateless; each tap emits a fresh OnNavigateTo(MALL_DOLLAR_REWARD), and whether repeated taps
 * navigate twice depends on onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the MALL_DOLLAR_REWARD destination.
 */
internal class LoggedInMallDollarRewardClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.MALL_DOLLAR_REWARD))
    }
}
