/*
 * Turns settings UI actions into analytics and fragment calls; for SelectLanguage it pings
 * ClickLanguage with the view's context and then asks the fragment to show its language dialog, in
 * that order.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingAnalytics

/**
 * Handles general UI actions, separate from the screen actions handled by SettingsScreenActionHandler.
 */
internal class SettingsUiActionHandler(
    private val view: ComposeView,
    private val fragment: AccountSettingsFragment,
) : (SettingsUiAction) -> Unit {
    /**
     * Only SelectLanguage is handled; every other SettingsUiAction is ignored without an event.
     */
    override fun invoke(action: SettingsUiAction) {
        when (action) {
            is SettingsUiAction.SelectLanguage -> {
                // Both language click objects send SelectLanguage.INSTANCE, which this type check
                // matches.
                SettingAnalytics.ClickLanguage.ping(view.context)
                fragment.showLanguageDialog()
            }

            else -> {}
        }
    }
}
