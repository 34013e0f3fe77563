/*
 * A single stateless object, so previews can pass the same screen action callback without
 * allocating one.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Preview-only screen action sink.
 */
internal object LoggedOutScreenPreviewScreenAction : (SettingsScreenAction) -> Unit {
    override fun invoke(it: SettingsScreenAction) {
        // NOOP
    }
}
