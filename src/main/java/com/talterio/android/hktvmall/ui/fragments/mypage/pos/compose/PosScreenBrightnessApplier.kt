/*
 * Coroutine body that PosScreen relaunches for each new animated brightness value, pushing that
 * value into the window's layout attributes.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import android.view.Window
import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

// Applies the current animated brightness to the window.
internal class PosScreenBrightnessApplier(
    private val window: Window,
    private val brightness: Animatable<Float, *>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The attributes object is changed and then assigned back, because the window applies the
        // new brightness only when window.attributes is set.
        val attributes = window.attributes
        // During the animation the value lies between the clamped start and 1f, so the last write
        // leaves the window at full brightness.
        attributes.screenBrightness = brightness.value
        window.attributes = attributes
    }
}
