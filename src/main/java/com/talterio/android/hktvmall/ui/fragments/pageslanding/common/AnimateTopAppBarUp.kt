/*
 * Animates the shared top app bar offset from its current value back to 0, writing each frame.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState

internal suspend fun animateTopAppBarUp(
    topAppBarOffsetPx: MutableFloatState
) {
    animate(topAppBarOffsetPx.floatValue, 0f, block = ShowTopAppBarOffsetUpdater(topAppBarOffsetPx))
}
