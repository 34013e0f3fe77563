/*
 * Wraps the screen action handler so that each invoke sends one OnNavigateTo carrying the FAQ
 * destination.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the FAQ.
 */
internal class LoggedOutFaqClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.FAQ))
    }
}
