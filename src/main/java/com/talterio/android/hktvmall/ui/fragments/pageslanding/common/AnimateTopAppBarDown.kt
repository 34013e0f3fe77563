package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State

// Slides the top app bar up until only the status bar area remains visible.
internal suspend fun animateTopAppBarDown(
    topAppBarOffsetPx: MutableFloatState,
    topAppBarHeightPx: State<Float>,
    statusBarHeightPx: State<Float>
) {
    // The target is -height + status bar. For example, a 56px bar with a 24px status bar gives
    // -32px.
    animate(
        topAppBarOffsetPx.floatValue,
        -topAppBarHeightPx.value + statusBarHeightPx.value,
        block = HideTopAppBarOffsetUpdater(topAppBarOffsetPx)
    )
}
