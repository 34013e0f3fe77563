package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CoroutineScope

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x12x2x1(
    private val activityState: State<Activity?>,
    private val topAppBarOffset: State<Dp>
) : suspend (CoroutineScope) -> Unit {
    // Status bar icons follow whether the top app bar has been scrolled upwards.
    override suspend fun invoke(p1: CoroutineScope) {
        // Does nothing while there is no activity or window.
        activityState.value?.let {
            it.window?.apply {
                WindowCompat.getInsetsController(this, this.decorView).apply {
                    // The light status bar appearance is set only while the offset is strictly
                    // below 0dp. At 0dp or above it is cleared.
                    isAppearanceLightStatusBars = topAppBarOffset.value < 0.dp
                }
            }
        }
    }
}
