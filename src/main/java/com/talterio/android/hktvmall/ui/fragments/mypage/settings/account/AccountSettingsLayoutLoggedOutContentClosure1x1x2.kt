package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Language selection is a UI action, not a screen navigation.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x2(private val onUiAction: (SettingsUiAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onUiAction(SettingsUiAction.SelectLanguage.INSTANCE)
    }
}
