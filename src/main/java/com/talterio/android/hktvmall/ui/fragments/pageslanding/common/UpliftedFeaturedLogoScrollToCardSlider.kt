/*
 * Click action that moves the landing grid to the first vertical card slider. Each call starts a
 * coroutine in the given scope. That coroutine finds the slider's position in the shared sections
 * state and animates the staggered grid to it, so the target follows whatever section list the
 * page last set.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scrolls the grid to the first vertical card slider section.
 */
internal class UpliftedFeaturedLogoScrollToCardSlider(
    private val scope: CoroutineScope,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val landingSections: MutableState<List<PagesLandingV2Section>>
) : () -> Unit {
    /**
     * Runs in the caller's scope, so cancelling that scope aborts the scroll animation.
     */
    override fun invoke() {
        scope.launch {
            // The list is read at launch time, not at construction, so sections added or removed
            // in between are taken into account.
            val firstCardSliderIndex = landingSections.value.indexOfFirst {
                it is PagesLandingV2Section.VerticalCardSlider
            }
            // indexOfFirst returns -1 when no VerticalCardSlider exists. In that case no scroll
            // happens. The section index is used as the item index, which assumes sections map
            // one-to-one to grid items.
            if (firstCardSliderIndex < 0) return@launch
            // animateScrollToItem suspends until the animation ends or is cancelled. With a
            // VerticalCardSlider at section 4, the grid scrolls to item 4.
            lazyStaggeredGridState.animateScrollToItem(firstCardSliderIndex)
        }
    }
}
