package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Sends a UI action, not a screen navigation, to start language selection.
 */
internal class AccountSettingsLayoutLoggedInContentClosure1x1x4(
    private val onUiAction: (SettingsUiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onUiAction(SettingsUiAction.SelectLanguage.INSTANCE)
    }
}
