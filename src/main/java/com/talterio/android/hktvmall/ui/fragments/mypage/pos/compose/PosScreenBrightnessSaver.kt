/*
 * Coroutine body PosScreen launches once, keyed on Unit; it stores the window's screenBrightness
 * in the MutableFloatState that PosScreenBrightnessRestorer later writes back.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import android.view.Window
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

// Remembers the window's current brightness so it can be restored later.
internal class PosScreenBrightnessSaver(
    private val previousBrightness: MutableFloatState,
    private val window: Window
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the brightness before any change is applied. A negative value means the window
        // follows the system setting.
        previousBrightness.floatValue = window.attributes.screenBrightness
    }
}
