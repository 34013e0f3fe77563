/*
 * Handles pan and zoom events for the full-screen image viewer. On each event it either turns the
 * pager page or changes the image's scale and offset. Page turns run as coroutines on the given
 * scope, while scale and offset live in shared Compose state that the image reads.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.ui.geometry.Offset

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class ViewImageZoomOrTurnPage(
    private val pagerState: PagerState,
    private val imageList: List<String>,
    private val scope: CoroutineScope,
    private val imageScaleDelegate: MutableFloatState,
    private val imageOffsetDelegate: MutableState<Offset>
) : (Offset, Float) -> Unit {
    /**
     * At scale 1 with no zoom change, a horizontal pan turns the page instead of moving the image:
     * negative x goes forward, positive x goes back.
     */
    override fun invoke(pan: Offset, zoom: Float) {
        // A pan with x exactly 0 at scale 1 and no zoom matches none of the branches and is
        // ignored.
        if (imageScaleDelegate.floatValue == 1f && pan.x < 0 && zoom == 1f) {
            // Stops at the last page so the pager is never asked for an index past the end.
            if (pagerState.currentPage < imageList.size - 1) {
                // move to next page
                scope.launch { pagerState.animateScrollToPage(page = pagerState.currentPage + 1) }
            }
        } else if (imageScaleDelegate.floatValue == 1f && pan.x > 0 && zoom == 1f) {
            // The first page has no previous page, so a rightward pan there does nothing.
            if (pagerState.currentPage > 0) {
                // move to previous page
                scope.launch { pagerState.animateScrollToPage(page = pagerState.currentPage - 1) }
            }
        } else if (imageScaleDelegate.floatValue != 1f || zoom != 1f) {
            // Zoom multiplies the current scale, e.g. 1.5 with a zoom of 1.2 becomes 1.8; while
            // the scale stays above 1, each pan is added to the offset.
            imageScaleDelegate.floatValue = imageScaleDelegate.floatValue * zoom
            // When scale drops to 1 or below, the offset resets to zero so the image recentres.
            imageOffsetDelegate.value = if (imageScaleDelegate.floatValue <= 1) Offset(x = 0f, y = 0f) else imageOffsetDelegate.value + pan
        }
    }
}
