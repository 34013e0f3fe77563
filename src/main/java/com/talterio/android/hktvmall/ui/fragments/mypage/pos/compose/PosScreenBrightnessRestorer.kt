/*
 * Disposable-effect body that PosScreen registers once; it pairs with PosScreenBrightnessSaver
 * through the shared MutableFloatState, writing the saved brightness back in place of the animated
 * one.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState

// Restores the saved brightness when the effect leaves the composition.
internal class PosScreenBrightnessRestorer(
    private val window: Window,
    private val previousBrightness: MutableFloatState
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // onDispose runs when the effect leaves the composition or its keys change. It writes back
        // whatever brightness was saved earlier, undoing the animated value.
        return scope.onDispose {
            val attributes = window.attributes
            // A saved negative value hands brightness control back to the system setting; any
            // value from 0 to 1 is applied as a fixed level.
            attributes.screenBrightness = previousBrightness.floatValue
            window.attributes = attributes
        }
    }
}
