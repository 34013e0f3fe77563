package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto

/**
 * Hero Live product-more click lambda.
 * Passes the hero live, the given position and the current view count.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x3(
        private val section: PagesLandingV2Section,
        private val onLiveProductMoreClick: (HeroShowEpgDto, Long, Int) -> Unit,
        private val uiStateDelegate: State<PagesLandingV2UiState>
) : (Long) -> Unit {
    /**
     * p1 is passed through unchanged. This is a no-op when heroLive is null. Casting a section
     * that is not a HeroSlider throws, and the view count is read from ui state at click time.
     */
    override fun invoke(
            p1: Long
    ) {
        (section as PagesLandingV2Section.HeroSlider).heroLive?.let {
            onLiveProductMoreClick.invoke(
                    it,
                    p1,
                    PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).heroLiveViewCount
            )
        }
    }
}
