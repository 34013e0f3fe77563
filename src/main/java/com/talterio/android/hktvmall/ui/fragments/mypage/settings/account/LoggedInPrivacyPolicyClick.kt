/*
 * Turns a no-argument click into one OnNavigateTo action; the wrapped handler is called once per
 * invoke and nothing is kept between calls.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Sends the privacy policy destination to the logged-in screen's action handler; the logged-out
 * variant emits the same action.
 */
internal class LoggedInPrivacyPolicyClick(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PRIVACY_POLICY))
    }
}
