/*
 * Each invoke forwards OnNavigateTo with QUICK_START_GUIDE to the wrapped handler, the same action
 * the logged-in quick start click sends.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the quick start guide.
 */
internal class LoggedOutQuickStartGuideClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.QUICK_START_GUIDE))
    }
}
