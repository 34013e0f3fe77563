/*
 * Recomputes the top app bar padding when run as a suspend callback; the coroutine scope argument
 * is not used. Layout sizes are fixed at construction, and the result is stored in shared mutable
 * state.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x11x1(
    private val density: Density,
    private val isFloatingTopAppBar: Boolean,
    private val skuWaterfallNavigationBarHeight: Dp,
    private val topAppBarHeight: Dp,
    private val isSkuWaterfallNavBarReachedTopAppBar: State<Boolean>,
    private val topAppBarOffsetPx: MutableFloatState,
    private val appTopBarPadding: MutableState<Dp>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The flag and offset are read from their states at call time, so each run uses their
        // latest values rather than those at construction.
        appTopBarPadding.value = calculateAppTopBarPadding(
            density = density,
            isFloatingTopAppBar = isFloatingTopAppBar,
            isSkuWaterfallNavBarReachedTopAppBar = isSkuWaterfallNavBarReachedTopAppBar.value,
            skuWaterfallNavigationBarHeight = skuWaterfallNavigationBarHeight,
            topAppBarHeight = topAppBarHeight,
            topAppBarOffsetPx = topAppBarOffsetPx.floatValue,
        )
    }
}
