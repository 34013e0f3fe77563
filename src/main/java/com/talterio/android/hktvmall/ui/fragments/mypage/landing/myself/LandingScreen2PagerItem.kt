/*
 * Renders a horizontal pager inside one lazy-list item and keeps a shared AtomicReference pointing
 * at a scrollable state chosen by the visible page. The current page is observed through
 * snapshotFlow and mapped to one of four states: three are remembered here, and the fourth is the
 * lazy list state passed in. Page 0 shows a two-column staggered grid of nine TopCards; every
 * other page shows a single TopCard, and all cards send their events to onContentEvent.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.widget.TopCard
import java.util.concurrent.atomic.AtomicReference

/**
 * Content of one lazy-list item that hosts a pager and publishes the active page's scroll state
 * through contentScrollableState, so an outer scroll handler can reach it.
 */
internal class LandingScreen2PagerItem(
    private val pagerState: PagerState,
    private val contentScrollableState: AtomicReference<ScrollableState?>,
    private val lazyListState: LazyListState,
    private val onContentEvent: (PostContentAction) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // These three states are created once when the item first composes and are reused on later
        // recompositions.
        val scrollState = rememberScrollState()
        val lazyGridState = rememberLazyGridState()
        val lazyStaggeredGridState = rememberLazyStaggeredGridState()
        // Keyed on pagerState, so collection restarts only when a different pager state is passed
        // in. The remembered states above survive recomposition, so references stored here stay
        // valid.
        LaunchedEffect(key1 = pagerState, block = {
            // Track which page's scrollable state is currently active
            snapshotFlow(LandingScreen2CurrentPageReader(pagerState)).collect {
                // snapshotFlow emits the starting page first and then only when the page number
                // changes, so the reference is set as soon as the effect starts and is rewritten
                // on each switch. For example, swiping from page 0 to page 3 stores scrollState,
                // as does any page above 2.
                contentScrollableState.set(
                    when (it) {
                        0 -> lazyStaggeredGridState
                        1 -> lazyGridState
                        // Page 2 stores the lazyListState received from outside, not a state
                        // remembered in this item.
                        2 -> lazyListState
                        else -> scrollState
                    }
                )
            }
        })

        // No page count is given here, so it comes from the pagerState the caller supplies.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            if (page == 0) {
                // The grid is given a fixed 600 dp height; a vertically scrolling lazy grid nested
                // in a vertically scrolling parent needs a bounded height, and this provides it.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier.height(600.dp),
                    state = lazyStaggeredGridState,
                    verticalItemSpacing = 4.dp,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Nine cards in two fixed columns fill five rows, the last holding one card.
                    items(9) {
                        TopCard(onEvent = onContentEvent)
                    }
                }
            } else {
                // Every page other than 0, including pages 1 and 2, renders one TopCard rather
                // than a scrolling list.
                TopCard(onEvent = onContentEvent)
            }
        }
    }

}
