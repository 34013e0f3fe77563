/*
 * Lays out the home overlay: a lazy list whose sticky first item is the search header and whose
 * other items are the home sections, with a snackbar host at the bottom. Two helpers read the same
 * list state. One turns position changes into up, down or idle and reports each change through
 * onScrollDirectionChanged. The other sums measured item heights into a pixel offset that fades
 * the header background from transparent to white. Every section is drawn by one remembered
 * renderer, which receives all the click and view callbacks given to HomeScreen.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/** Scroll distance over which the sticky header's background fades in. */
private const val HEADER_FADE_DISTANCE_PX = 300f

/**
 * The home overlay: a sticky search header over the list of home sections, one item per section
 * keyed by its [HomeSectionKey].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HomeScreen(
    state: HomeState,
    onLandingShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
    onPromoShortcutClick: (ImageComponent) -> Unit,
    onOtherShortcutClick: (OtherShortcutItem) -> Unit,
    onImageBannerClick: (Int, ImageData) -> Unit,
    onImageBannerView: (Int, ImageData) -> Unit,
    onImageBannerEnlargeClick: (Int, List<ImageData>) -> Unit,
    onCardClick: (PersonalizedCard, Int) -> Unit,
    onCardAppear: (PersonalizedCard, Int) -> Unit,
    onLastCompletelyVisibleIndexChanged: (Int) -> Unit,
    onSearchClick: () -> Unit,
    onCloseClick: () -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    // A single list state feeds the list itself and both scroll helpers, so the direction and the
    // header fade follow the same scroll.
    val listState = rememberLazyListState()
    val scrollDirection by rememberScrollDirection(listState)
    // The effect restarts whenever the derived direction changes, so the callback fires once per
    // change. This includes the initial Idle value when the screen first appears. Setting the same
    // value again does not change the state, so it does not refire.
    LaunchedEffect(scrollDirection) { onScrollDirectionChanged(scrollDirection) }
    val backgroundScrollOffset by rememberBackgroundScrollOffset(listState)
    // Alpha is the offset divided by HEADER_FADE_DISTANCE_PX, clamped to 0..1. At 150 px the
    // header is half-opaque white; from 300 px on it is fully opaque.
    val headerBgColor = Color.White.copy(alpha = (backgroundScrollOffset / HEADER_FADE_DISTANCE_PX).coerceIn(0f, 1f))
    // The renderer is remembered, so one instance, with its default sub-renderers, serves every
    // section across recompositions.
    val sectionRenderer = remember { HomeSectionRenderer() }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // The header is the list's first item, so section items start at list index 1.
            stickyHeader {
                HomeHeader(onSearchClick, onCloseClick, Modifier.background(headerBgColor))
            }
            // Keys come from each section's HomeSectionKey, so an item keeps its state when
            // sections before it are added or removed. Two sections with the same key make the
            // lazy list throw.
            items(state.sections, key = { it.key }) { section ->
                sectionRenderer.Render(
                    section,
                    onLandingShortcutClick,
                    onPromoShortcutClick,
                    onOtherShortcutClick,
                    onImageBannerClick,
                    onImageBannerView,
                    onImageBannerEnlargeClick,
                    onCardClick,
                    onCardAppear,
                    onLastCompletelyVisibleIndexChanged,
                )
            }
        }
        // The snackbar host comes after the list inside the Box, so snackbars draw above the list,
        // anchored at the bottom center.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/** Search bar of the home overlay with a close button at its end. */
@Composable
internal fun HomeHeader(
    onSearchClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes after the caller's modifier, so the background passed from HomeScreen also
    // covers the padded area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // weight(1f) gives the search pill whatever width the close icon and the 12 dp gap leave.
        // The clickable comes before the inner padding, so the whole 36 dp pill responds to taps.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(Color(0xFFF2F2F2), RoundedCornerShape(18.dp))
                .clickableNoRipple(onClick = onSearchClick)
                .padding(horizontal = 12.dp),
        ) {
            Image(painterResource(R.drawable.ic_search), contentDescription = null, modifier = Modifier.size(18.dp))
            // The hint is held to one line so a long string cannot push past the fixed 36 dp
            // height.
            Text(
                stringResource(R.string.landing_search_bar_hint),
                color = Color.Gray,
                fontSize = 14.sp,
                maxLines = 1,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
        Image(
            painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(24.dp).clickableNoRipple(onClick = onCloseClick),
        )
    }
}

/**
 * Estimates up/down scroll direction from the first visible index and offset, combined into one
 * position through the viewport height. A zero viewport height skips the event.
 */
@Composable
private fun rememberScrollDirection(listState: LazyListState): State<ScrollDirection> {
    // Previous index and offset start at 0, so the first event compares against the list top. A
    // list that opens already scrolled reports Down at once; one at the top reports Idle.
    val direction = remember { mutableStateOf(ScrollDirection.Idle) }
    val previousIndex = remember { mutableIntStateOf(0) }
    val previousOffset = remember { mutableIntStateOf(0) }
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (newIndex, newOffset) ->
                val viewportHeight = listState.layoutInfo.viewportSize.height
                // Before the first layout the viewport height is 0. The event is then skipped and
                // the stored position is left unchanged.
                if (viewportHeight == 0) return@collect
                // With a viewport of 800, previous (2, 100) gives 1700 and new (2, 150) gives
                // 1750, so the direction is Down.
                val prevPosition = previousIndex.intValue * viewportHeight + previousOffset.intValue
                val newPosition = newIndex * viewportHeight + newOffset
                // The index is weighted by the viewport height, not by real item heights, so only
                // the direction of change is meaningful. With a viewport of 800, (2, 700) gives
                // 2300 and (3, 10) gives 2410, so crossing into the next item while the offset
                // drops still reads as Down.
                direction.value = when {
                    newPosition > prevPosition -> ScrollDirection.Down
                    newPosition < prevPosition -> ScrollDirection.Up
                    else -> ScrollDirection.Idle
                }
                // The position is stored only after an event that was not skipped, so each
                // comparison is against the last position actually measured.
                previousIndex.intValue = newIndex
                previousOffset.intValue = newOffset
            }
    }
    return direction
}

/**
 * Total scroll offset of the list in pixels: the known heights of the items above the first
 * visible one (unknown heights count as 0) plus its offset. Heights are kept once measured, so
 * items scrolled out of the viewport still count.
 */
@Composable
private fun rememberBackgroundScrollOffset(listState: LazyListState): State<Int> {
    // Maps list index to last measured height in pixels and is filled by the collector below. It
    // is a plain map, not snapshot state, so a newly recorded height only counts at the next index
    // or offset change.
    val knownItemHeights = remember { mutableMapOf<Int, Int>() }
    val accumulatedOffset: MutableIntState = remember { mutableIntStateOf(0) }
    LaunchedEffect(listState) {
        snapshotFlow<List<LazyListItemInfo>> { listState.layoutInfo.visibleItemsInfo }
            .collect(HomeVisibleItemHeightsCollector(knownItemHeights))
    }
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (firstIndex, firstOffset) ->
                var cumulativeScroll = 0
                // With first visible index 3, known heights 56 and 200 for indices 0 and 1, none
                // for 2, and offset 40, the sum is 56 + 200 + 0 + 40 = 296. That gives a header
                // alpha of about 0.99.
                for (i in 0 until firstIndex) {
                    cumulativeScroll += knownItemHeights[i] ?: 0
                }
                accumulatedOffset.intValue = cumulativeScroll + firstOffset
            }
    }
    return accumulatedOffset
}
