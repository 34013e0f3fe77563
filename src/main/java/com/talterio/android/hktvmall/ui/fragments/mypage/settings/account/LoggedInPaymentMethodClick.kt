/*
 * Stateless; each tap emits a fresh OnNavigateTo(PAYMENT_METHOD), and whether repeated taps
 * navigate twice depends on onScreenAction's handler.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the PAYMENT_METHOD destination.
 */
internal class LoggedInPaymentMethodClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PAYMENT_METHOD))
    }
}
