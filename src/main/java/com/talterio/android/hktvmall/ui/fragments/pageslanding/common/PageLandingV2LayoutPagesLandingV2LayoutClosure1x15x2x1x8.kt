package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.VodList
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView

/**
 * Item content for a VodList section of the staggered grid; resumes the slider's players whenever
 * grid scrolling stops.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x8(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val section: PagesLandingV2Section,
    private val staggerGridHorizontalPadding: Dp,
    private val pageCode: String,
    private val zoneId: String,
    private val onVodsMoreClick: () -> Unit,
    private val uiState: State<PagesLandingV2UiState>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // Holds the slider view handed back by VodList, so the effect below can reach it; null
        // until VodList reports it.
        var vodListSlider by remember { mutableStateOf<LiveShowCardSliderView?>(null) }
        val isScrolling = lazyStaggeredGridState.isScrollInProgress
        // Resume the slider's players once scrolling stops
        LaunchedEffect(vodListSlider, isScrolling) {
            // Keyed on both values: it reruns when the slider first arrives and on each scroll
            // start or stop, but only acts when scrolling has stopped.
            if (!isScrolling) {
                vodListSlider?.resumePlayers()
            }
        }
        // Throws ClassCastException if this closure is given any section other than VodList.
        val header = (section as PagesLandingV2Section.VodList).header
        val state = uiState.value
        val liveListNonNull = state.vodList
        // A single hero live item is passed as a one-element list; null when there is none,
        // matching the flag below.
        val heroLiveList = state.heroLive?.let { listOf(it) }
        val hasVodHeaderLiveShow = state.heroLive != null
        VodList(
            liveListNonNull,
            heroLiveList,
            header,
            pageCode,
            zoneId,
            hasVodHeaderLiveShow,
            onVodsMoreClick,
            Modifier
                .fillWidthOfParent(staggerGridHorizontalPadding)
                .padding(top = 16.dp, bottom = 16.dp),
            { vodListSlider = it }
        )
    }
}
