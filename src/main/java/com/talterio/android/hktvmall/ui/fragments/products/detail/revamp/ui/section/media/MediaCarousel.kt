/*
 * Shows a product's media as a horizontal carousel with one centred page and smaller, faded pages
 * beside it. rememberMediaCarouselState decides how many copies of the list are laid out and where
 * scrolling starts: seven copies for an infinite carousel of two or more items, one otherwise.
 * MediaCarousel then maps every lazy position back to a media item with index % size. The centred
 * position, derived from the layout, drives the size and fade animations, decides which video
 * plays and sets where auto rotation moves next. In infinite mode, a collector jumps back to the
 * middle copy near either end. The state's itemCount must equal mediaList.size, because the start
 * position uses one and all the index maths uses the other.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

/** How many copies of the media list an infinite carousel lays out side by side. */
private const val INFINITE_REPETITION = 7

/** Time each page stays in the centre before an auto-rotating carousel moves on. */
private const val AUTO_ROTATE_INTERVAL_MS = 3_000L

/**
 * A carousel state over [itemCount] pages. An infinite one repeats the pages and starts in the
 * middle copy, so there is room to scroll either way.
 */
@Composable
fun rememberMediaCarouselState(itemCount: Int, isInfiniteScroll: Boolean): MediaCarouselState {
    // For example, 4 items with infinite scroll give repetition 7 and a start index of (7/2)*4 =
    // 12, the first item of the middle copy among copies 0 to 6. One item, or no infinite scroll,
    // gives repetition 1 and a start index of 0.
    val repetition = if (isInfiniteScroll && itemCount > 1) INFINITE_REPETITION else 1
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (repetition > 1) (repetition / 2) * itemCount else 0
    )
    // A new state object is made when any key changes. The lazy list state, though, is remembered
    // on its own, and its initial index counts only when it is first created, so a later change of
    // itemCount keeps the old scroll position.
    return remember(listState, itemCount, repetition) {
        MediaCarouselState(listState, itemCount, repetition, itemCount)
    }
}

/**
 * The product's media in a row: the centred page is full size and opaque, its neighbours are
 * smaller and faded. Images carry [maskImageRes] over them; the centred video plays muted. With
 * [isAutoRotate] the carousel moves one page on every few seconds.
 */
@Composable
fun MediaCarousel(
    modifier: Modifier = Modifier,
    pagerState: MediaCarouselState,
    mediaList: List<MediaItem>,
    maskImageRes: Int?,
    isAutoRotate: Boolean,
    onMediaClick: (MediaItem) -> Unit,
) {
    // Returning early for an empty list also keeps the / and % by the list size below from
    // dividing by zero.
    if (mediaList.isEmpty()) return
    val listState = pagerState.listState
    val threshold = mediaList.size
    val repetition = pagerState.repetition
    // Positions run from 0 to size × repetition − 1; for example, 3 items × 7 copies give 21
    // positions.
    val indexes = remember(threshold, repetition) { List(threshold * repetition) { it } }

    // The page whose centre is nearest the viewport centre.
    val centerItemIndex = remember(listState) {
        // derivedStateOf makes readers recompose only when the winning index changes, not on every
        // scrolled pixel. Each visible item's midpoint (offset + size/2) is compared with the
        // viewport's midpoint, and the first visible index is the fallback when nothing is
        // visible.
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val center = layoutInfo.viewportStartOffset + layoutInfo.viewportSize.width / 2
            layoutInfo.visibleItemsInfo.minByOrNull { kotlin.math.abs(it.offset + it.size / 2 - center) }?.index
                ?: listState.firstVisibleItemIndex
        }
    }

    // Jumps back to the same page in the middle copy once the first visible index reaches one of
    // the two outer copies at either end, keeping the scroll offset.
    if (repetition > 1) {
        LaunchedEffect(listState, threshold) {
            // snapshotFlow emits each new first visible index as scrolling changes it.
            snapshotFlow { listState.firstVisibleItemIndex }.collect { value ->
                val currentRep = value / threshold
                // With 7 copies, indexes in copies 2 to 4 are left alone, while copies 0, 1, 5 and
                // 6 trigger a jump. For example, 4 items and index 22 give copy 5, and the target
                // is 3*4 + 2 = 14.
                if (currentRep > 1 && currentRep < repetition - 2) return@collect
                val targetIndex = (repetition / 2) * threshold + value % threshold
                // The target shows the same item, and the pixel offset is kept, so the jump cannot
                // be seen.
                listState.scrollToItem(targetIndex, listState.firstVisibleItemScrollOffset)
            }
        }
    }

    // Rotation needs at least two items; with one there is nothing to move to.
    if (isAutoRotate && threshold > 1) {
        LaunchedEffect(listState, threshold) {
            while (true) {
                delay(AUTO_ROTATE_INTERVAL_MS)
                // Skips this tick while a drag or another scroll is running, so rotation does not
                // fight the user; the next try comes one interval later.
                if (!listState.isScrollInProgress) {
                    // Moves one position past the current centre. In infinite mode, the recentring
                    // above pulls the list back once it reaches an outer copy.
                    listState.animateScrollToItem(centerItemIndex.value + 1)
                }
            }
        }
    }

    // Pages are 80% of the screen width; for example, a 400dp screen gives 320dp pages.
    val itemSize = (LocalConfiguration.current.screenWidthDp * 0.8f).dp
    // Side padding of (screen − page)/2, for example (400 − 320)/2 = 40dp, lets the first and last
    // pages also sit in the centre.
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = (LocalConfiguration.current.screenWidthDp.dp - itemSize) / 2),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each position is its own key, because the lambda returns the index, and every item
        // shares a null content type.
        items(
            count = indexes.size,
            key = MediaCarouselItemKey({ index, _ -> index }, indexes),
            contentType = MediaCarouselItemContentType(indexes),
        ) { index ->
            val item = mediaList[index % threshold]
            val isCenter = DistanceFromCenterProvider(index, centerItemIndex)() == 0
            // Pages off the centre shrink to 90%, for example from 320dp to 288dp, and fade to 60%
            // opacity; both changes animate as the centre moves.
            val scale = animateFloatAsState(if (isCenter) 1f else 0.9f, label = "carouselItemSize")
            val alpha = animateFloatAsState(if (isCenter) 1f else 0.6f, label = "carouselItemAlpha")
            Box(
                modifier = Modifier
                    .size(itemSize * scale.value)
                    .alpha(alpha.value)
                    .clip(RoundedCornerShape(24.dp))
            ) {
                when (item) {
                    is MediaItem.Image -> {
                        // The same square placeholder shows while the image loads and when it
                        // fails.
                        AppAsyncImage(
                            model = item.url,
                            modifier = Modifier
                                .fillMaxSize()
                                .clickableNoRipple { onMediaClick(item) },
                            contentScale = ContentScale.Crop,
                            placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
                            error = painterResource(R.drawable.ic_hktv_placeholder_square),
                        )
                        // The mask is drawn after the image, so it lies on top, stretched over the
                        // full page.
                        maskImageRes?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }

                    is MediaItem.Video -> {
                        // The last reported position goes with the click, so the viewer can go on
                        // from there.
                        val targetPos = remember { AtomicReference<Long?>(null) }
                        // Only the centred page's video gets play = true; every other page gets
                        // false as soon as the centre moves away.
                        AutoPlayVideo(
                            url = item.videoUrl,
                            play = isCenter,
                            modifier = Modifier.fillMaxSize(),
                            providePlayBackProgress = TargetPositionUpdater(targetPos),
                        )
                        // A transparent box over the video takes the clicks. targetPosition is
                        // null if no progress has been reported yet.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickableNoRipple { onMediaClick(item.copy(targetPosition = targetPos.get())) }
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun SeeMediaCarousel() {
    val list = listOf(MediaItem.Image(url = ""), MediaItem.Image(url = ""))
    // Two items with infinite scroll give 7 copies, or 14 positions, and auto rotation is off.
    MediaCarousel(
        modifier = Modifier.fillMaxWidth(),
        pagerState = rememberMediaCarouselState(itemCount = list.size, isInfiniteScroll = true),
        mediaList = list,
        maskImageRes = null,
        isAutoRotate = false,
        onMediaClick = MediaCarouselPreviewMediaClick,
    )
}
