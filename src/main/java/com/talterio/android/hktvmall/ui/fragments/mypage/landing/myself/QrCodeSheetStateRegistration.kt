/*
 * Registers the QR code bottom sheet overlay state on the fragment for as long as the disposable
 * effect stays in composition, and resets the fragment field to null when the effect is disposed.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState

internal class QrCodeSheetStateRegistration(
    private val fragment: MyPageLandingFragment,
    private val qrCodeBottomSheetOverlayState: BottomSheetOverlayState,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Exposes the sheet state to the fragment only while this composition is active.
     */
    override
    fun invoke(
        disposableEffect: DisposableEffectScope,
    ): DisposableEffectResult {
        // Each effect start overwrites the field, so the effect that started last wins.
        fragment.qrCodeBottomSheetStateForFragment = qrCodeBottomSheetOverlayState
        // Clearing on dispose stops the fragment from holding a state whose composition is gone.
        return disposableEffect.onDispose {
            fragment.qrCodeBottomSheetStateForFragment = null
        }
    }
}
