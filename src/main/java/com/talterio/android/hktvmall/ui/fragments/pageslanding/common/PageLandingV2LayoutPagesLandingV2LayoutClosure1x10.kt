package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x10(
    private val scope: CoroutineScope,
    private val lastScrollDirection: MutableState<ScrollDirection>,
    private val topAppBarOffsetPx: MutableFloatState,
    private val topAppBarHeightPx: State<Float>,
    private val statusBarHeightPx: State<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Every run starts a new animation on scope. Animations already running are not cancelled
        // here.
        when (lastScrollDirection.value) {
            ScrollDirection.UP -> scope.launch { animateTopAppBarUp(topAppBarOffsetPx) }
            ScrollDirection.DOWN -> scope.launch {
                animateTopAppBarDown(
                    topAppBarOffsetPx,
                    topAppBarHeightPx,
                    statusBarHeightPx
                )
            }

            // With no scroll direction yet, the offset stays where it is.
            ScrollDirection.NONE -> {}
        }
    }
}
