/*
 * Emits the same PRIVACY_POLICY navigation action as the logged-in click, once per invoke, to the
 * stored handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the privacy policy.
 */
internal class LoggedOutPrivacyPolicyClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PRIVACY_POLICY))
    }
}
