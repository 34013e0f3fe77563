/*
 * Each invoke passes the shared SelectLanguage.INSTANCE to the stored UI action handler, the same
 * object every time.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Language selection is a UI action, not a screen navigation.
 */
internal class LoggedOutSelectLanguageClick(private val onUiAction: (SettingsUiAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onUiAction(SettingsUiAction.SelectLanguage.INSTANCE)
    }
}
