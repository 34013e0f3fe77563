/*
 * Fills the screen action parameter of a preview with one shared object that holds no state and
 * has no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Preview-only handler that drops every screen action.
 */
internal object LoggedInScreenPreviewScreenAction : (SettingsScreenAction) -> Unit {
    override fun invoke(it: SettingsScreenAction) {
        // NOOP
    }
}
