/*
 * Closed set of settings-screen user actions, so a when over them can cover every case.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

sealed interface SettingsScreenAction {
    data object OnBack : SettingsScreenAction

    /**
     * The only action that carries data: the target destination.
     */
    data class OnNavigateTo(val destination: SettingsDestination) : SettingsScreenAction

    data object OnDebugConfigClick : SettingsScreenAction

    data object OnDebugToolsClick : SettingsScreenAction

    data object Login : SettingsScreenAction

    data object Register : SettingsScreenAction
}
