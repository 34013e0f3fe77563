/*
 * Turns a screen-action callback into a no-argument function that sends Login on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

internal class LoggedOutLoginAction(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.Login)
    }
}
