/*
 * Keeps nothing between calls: each invocation builds and sends one
 * OnNavigateTo(DELIVERY_ADDRESS_MANAGEMENT), so repeated taps produce repeated actions.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Click handler that asks the screen to navigate to the DELIVERY_ADDRESS_MANAGEMENT destination.
 */
internal class LoggedInDeliveryAddressClick(
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.DELIVERY_ADDRESS_MANAGEMENT))
    }
}
