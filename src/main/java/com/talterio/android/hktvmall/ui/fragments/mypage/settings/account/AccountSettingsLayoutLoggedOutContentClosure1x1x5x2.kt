package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Opens the tutorial.
 */
internal class AccountSettingsLayoutLoggedOutContentClosure1x1x5x2(private val onScreenAction: (SettingsScreenAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.TUTORIAL))
    }
}
