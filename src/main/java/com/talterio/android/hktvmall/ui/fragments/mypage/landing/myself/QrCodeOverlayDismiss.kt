/*
 * Sets the shared QR code overlay flag to false; repeated calls leave it false.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.MutableState

/**
 * Dismiss callback that hides the QR code overlay.
 */
internal class QrCodeOverlayDismiss(
    private val showQrCodeOverlay: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Setting the state to false triggers recomposition that removes the overlay.
     */
    override fun invoke() {
        showQrCodeOverlay.value = false
    }
}
