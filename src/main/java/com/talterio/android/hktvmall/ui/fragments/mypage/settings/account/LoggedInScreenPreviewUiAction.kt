/*
 * A stateless singleton, so every preview reuses one instance for the UI action parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Preview-only handler that drops every UI action.
 */
internal object LoggedInScreenPreviewUiAction : (SettingsUiAction) -> Unit {
    override fun invoke(it: SettingsUiAction) {
        // NOOP
    }
}
