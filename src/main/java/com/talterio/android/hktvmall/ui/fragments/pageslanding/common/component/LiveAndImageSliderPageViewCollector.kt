/*
 * Reacts to page changes in the live and image hero slider. Each emitted page resets the shared
 * video progress state and, unless it is the live hero slot, reports a view of a slide. Only the
 * live-hero test uses the emitted value; the slide position and the reported page are fixed when
 * the collector is built.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.MutableFloatState
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import kotlinx.coroutines.flow.FlowCollector

internal class LiveAndImageSliderPageViewCollector(
    private val heroLive: HeroShowEpgDto?,
    private val slides: List<HeroSliderItem>,
    private val adjustedSlidePage: Int,
    private val onSliderView: (Int, HeroSliderItem) -> Unit,
    private val actualCurrentPage: Int,
    private val videoHeroSlideProgressDelegate: MutableFloatState
) : FlowCollector<Int> {
    /**
     * Runs for each page value emitted; only the live hero on page 0 skips the view callback.
     */
    override suspend fun emit(value: Int) {
        val isSlideOne = value == 0
        // Page 0 counts as the live hero only when heroLive is present; otherwise it is a normal
        // slide.
        val isLiveHero = isSlideOne && heroLive != null
        // The slide is looked up by the captured adjustedSlidePage, not by the emitted value.
        val slide = slides.getOrNull(adjustedSlidePage)
        // Progress resets on every page change, before any view report, including for the live
        // hero.
        videoHeroSlideProgressDelegate.floatValue = 0f
        // An out-of-range adjustedSlidePage yields null from getOrNull and reports nothing instead
        // of throwing.
        if (!isLiveHero && slide != null) {
            // The page reported is the captured actualCurrentPage, so repeated emissions on one
            // collector report the same page and slide.
            onSliderView(actualCurrentPage, slide)
        }
    }
}
