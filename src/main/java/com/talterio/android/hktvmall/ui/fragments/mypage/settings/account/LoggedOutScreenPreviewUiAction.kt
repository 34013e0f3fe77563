/*
 * One shared stateless instance fills a preview's UI action parameter with no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Preview-only UI action sink.
 */
internal object LoggedOutScreenPreviewUiAction : (SettingsUiAction) -> Unit {
    override fun invoke(it: SettingsUiAction) {
        // NOOP
    }
}
