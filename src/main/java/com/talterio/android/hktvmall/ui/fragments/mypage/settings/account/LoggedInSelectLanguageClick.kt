/*
 * Each invoke passes the shared SelectLanguage.INSTANCE to the UI action handler, so every click
 * sends the same object.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Sends a UI action, not a screen navigation, to start language selection.
 */
internal class LoggedInSelectLanguageClick(
    private val onUiAction: (SettingsUiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onUiAction(SettingsUiAction.SelectLanguage.INSTANCE)
    }
}
