/*
 * Sends one OnNavigateTo with the TNC destination per invoke, the same action the logged-in terms
 * click emits.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens terms and conditions.
 */
internal class LoggedOutTermsClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.TNC))
    }
}
