/*
 * Forwards a full-screen request for the hero live with the given Long and the current view count.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto

/**
 * Hero Live full-screen request lambda.
 * Passes the hero live, the given position and the current view count.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x2(
        private val section: PagesLandingV2Section,
        private val onLiveFullScreenRequest:
                (HeroShowEpgDto, Long, Int) -> Unit,
        private val uiStateDelegate: State<PagesLandingV2UiState>
) : (Long) -> Unit {
    /**
     * The section must be a HeroSlider or the cast throws ClassCastException; a null heroLive
     * means nothing is sent.
     */
    override fun invoke(
            p1: Long
    ) {
        (section as PagesLandingV2Section.HeroSlider).heroLive?.let {
            // The view count is read from the UI state at call time, not when this object was
            // made.
            onLiveFullScreenRequest.invoke(
                    it,
                    p1,
                    PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).heroLiveViewCount
            )
        }
    }
}
