/*
 * Each invoke builds a new OnNavigateTo for the quick start guide and hands it to the wrapped
 * handler, keeping no state.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the QUICK_START_GUIDE destination.
 */
internal class LoggedInQuickStartGuideClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.QUICK_START_GUIDE))
    }
}
