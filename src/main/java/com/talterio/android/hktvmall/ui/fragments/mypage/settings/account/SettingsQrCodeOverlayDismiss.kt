/*
 * Clears the overlay flag that the screen action handler sets to true; both must hold the same
 * MutableState.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.runtime.MutableState

/**
 * Dismiss callback for the QR code overlay opened from the ACCOUNT_QRCODE destination.
 */
internal class SettingsQrCodeOverlayDismiss(
    private val showQrCodeOverlay: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showQrCodeOverlay.value = false
    }
}
