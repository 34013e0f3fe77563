/*
 * Supplies a suspend pointer-input block for the landing title bar that runs tap detection with no
 * handlers attached.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal
/**
 * Tap detector with no callbacks, so taps on the title bar are consumed without doing anything.
 */
class PagesLandingV2TitleBarTapConsumer : suspend (PointerInputScope) -> Unit {
    override
    /**
     * detectTapGestures loops over gestures, so this call suspends until the pointer input scope
     * is cancelled rather than returning after one tap.
     */
    suspend fun invoke(scope: PointerInputScope) = scope.detectTapGestures()
}
