/*
 * Draws the Live Street grid as one staggered-grid item by passing LiveShowGridLayout the grid
 * data and paused flag from the current UI state, the three click and event callbacks, and the
 * streaming checker and clip manager as given. It keeps no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid.LiveShowGridLayout

/**
 * Live Street Grid content lambda.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x27(
        private val staggerGridHorizontalPadding: Dp,
        private val onLiveStreetGridImageItemClick: (String) -> Unit,
        private val onLiveStreetGridPlayerItemClick: (String) -> Unit,
        private val onLiveStreetCanvasEventTriggered: (String, String) -> Unit,
        private val streamingEligibilityChecker: StreamingEligibilityChecker,
        private val liveClipManager: LiveClipManager,
        private val uiStateDelegate: State<PagesLandingV2UiState>
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Height is fixed at 600 dp and width comes from fillWidthOfParent with the grid's horizontal
     * padding; both uiStateOf reads happen in composition, so a UI state change recomposes the
     * grid with its new data and paused flag.
     */
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // ========== Live Street Grid ==========
        LiveShowGridLayout(
                Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                        .height(600.dp),
                PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).liveShowGridData,
                onLiveStreetGridImageItemClick,
                onLiveStreetGridPlayerItemClick,
                onLiveStreetCanvasEventTriggered,
                PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).isLiveShowGridPlayerPaused,
                streamingEligibilityChecker,
                liveClipManager
        )
    }
}
