/*
 * Picks one of two screen view analytics events from the login state in the shared UI state and
 * sends it with the view's context, one event per invoke.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingAnalytics

import kotlinx.coroutines.CoroutineScope

// Sends the settings screen view event, split by login state.
internal class SettingsScreenViewPing(
    private val view: ComposeView,
    private val uiState: State<SettingsUiState>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the login state once per invocation, so a later change of state sends no second event
     * unless the caller runs this again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than LOGGED_IN, including any added later, counts as anonymous.
        if (uiState.value.loginState == SettingsLoginState.LOGGED_IN)
            // Example: loginState LOGGED_IN sends ViewScreenSetting; any other value sends
            // ViewScreenSettingAnonymous.
            SettingAnalytics.ViewScreenSetting.ping(view.context)
        else
            SettingAnalytics.ViewScreenSettingAnonymous.ping(view.context)
    }
}
