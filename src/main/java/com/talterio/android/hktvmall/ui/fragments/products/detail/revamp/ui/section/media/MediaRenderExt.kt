/*
 * Adds a full-width media carousel item to a staggered grid and keeps the carousel's page in step
 * with the index reported back after a media click. The callback inside OnMediaClickLegacy writes
 * the returned index into syncPageState. That change reruns the LaunchedEffect, which scrolls the
 * pager to that page. In mock mode, the carousel shows a fixed three-item sample list, and
 * auto-rotation follows a flag that video clicks toggle. Otherwise the list and the auto-rotate
 * setting both come from the section. A preview renders the item in a three-column grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection

fun LazyStaggeredGridScope.renderCarousel(
    mediaCarousel: PdpSection.MediaCarousel,
    onMediaAction: (MediaAction) -> Unit,
) {
    // The FullLine span makes the carousel take up every column of the grid, for example all three
    // columns in the preview.
    item(span = StaggeredGridItemSpan.FullLine) {
        // Auto Rotate
        val isBlockCircularState = remember { mutableStateOf(false) }
        // Mock mode swaps in the built-in sample list so the carousel can render without real
        // media from the section.
        val skuMediaList = if (mediaCarousel.isMockMode) {
            dummyList
        } else {
            mediaCarousel.mediaList
        }

        // The page starts at 0, and only the click callback below changes it.
        val syncPageState = remember { mutableIntStateOf(0) }
        val state = rememberMediaCarouselState(
            itemCount = skuMediaList.size,
            isInfiniteScroll = true,
        )
        // Reading the value here makes it the effect key, so each new index restarts the effect,
        // while writing the same index again does not.
        val syncPage = syncPageState.intValue
        // Scroll the carousel to the page last shown outside of it
        LaunchedEffect(syncPage) {
            state.scrollToPage(syncPageState.intValue)
        }

        Column {
            // Allow carousel margin top
            Spacer(Modifier.height(4.dp))

            MediaCarousel(
                modifier = Modifier.fillMaxWidth(),
                pagerState = state,
                mediaList = skuMediaList,
                maskImageRes = mediaCarousel.maskImageRes,
                isAutoRotate = if (mediaCarousel.isMockMode) isBlockCircularState.value else mediaCarousel.isCircularScroll,
                onMediaClick = { media ->
                    // Toggle auto rotate when a video is clicked
                    if (media is MediaItem.Video) {
                        // This toggle only matters in mock mode, because otherwise isAutoRotate
                        // comes from isCircularScroll.
                        isBlockCircularState.value = !isBlockCircularState.value
                    }
                    onMediaAction(
                        MediaAction.OnMediaClickLegacy(
                            media,
                            skuMediaList,
                        ) { curMediaIdx: Int ->
                            LogUtils.d("9668", "mediaIdx -> ${skuMediaList.indexOf(media)}")
                            LogUtils.d("9668", "lastIdx -> $curMediaIdx")
                            // The callback receives the index last shown by the handler of the
                            // action, and storing it triggers the scroll effect above.
                            syncPageState.intValue = curMediaIdx
                        },
                    )
                },
            )
        }
    }
}

@Preview
@Composable
private fun PreviewMediaCarousel() {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(3),
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        renderCarousel(
            mediaCarousel = PdpSection.MediaCarousel(dummyList),
            onMediaAction = {},
        )
    }
}

/**
 * With it % 3 == 1, only index 1 of 0..2 becomes a video, so the list is image, video, image.
 */
private val dummyList = buildList {
    repeat(3) {
        val media = if (it % 3 == 1) {
            MediaItem.Video(
                it.toString(),
                "https://picsum.photos/id/1/200/300",
                "https://avtshare01.rz.tu-ilmenau.de/avt-vqdb-uhd-1/test_1/segments/bigbuck_bunny_8bit_15000kbps_1080p_60.0fps_h264.mp4",
            )
        } else {
            // Both the item id and the picture index follow the loop counter.
            MediaItem.Image(it.toString(), dummyImage(it))
        }
        add(media)
    }
}
private val isLegacyTheater = true

private fun dummyImage(index: Int) = "https://picsum.photos/id/$index/200/300"
