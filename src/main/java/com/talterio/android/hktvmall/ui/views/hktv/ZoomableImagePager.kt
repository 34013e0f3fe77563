/*
 * Shows a list of image URLs in a horizontal pager with one page per entry. Each page's content
 * comes from ZoomableImagePage, which is given the page index, a per-page state map shared by all
 * pages, the zoom flag, the tap callback, the pager state and the full list. The map is remembered
 * at pager level, so any entry kept for a page persists while the pager stays composed.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

private const val MIN_SCALE = 1f
private const val MAX_SCALE = 2f

/**
 * The default pager state reads images.size through a lambda, so the page count tracks the list. A
 * caller-supplied state should report the same count.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ZoomableImagePager(
    images: List<String>,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState { images.size },
    zoomEnabled: Boolean = false,
    onTap: () -> Unit = {}
) {
    // Per-page image state, keyed by page index
    val imageStateList = remember { mutableStateMapOf<Int, ImageState>() }

    // ZoomableImagePage is invoked during each page's composition, and its result becomes the
    // box's content.
    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { page ->
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            content = ZoomableImagePage(
                page,
                imageStateList,
                zoomEnabled,
                onTap,
                pagerState,
                images
            )
        )
    }
}

@Preview
@Composable
fun PreviewPagerImageGallery2() {
    // Previews four remote images with the defaults: zoom off and a tap that does nothing.
    ZoomableImagePager(
        listOf(
            "https://picsum.photos/id/160/640/480",
            "https://picsum.photos/id/161/1080/1920",
            "https://picsum.photos/id/162/720/1920",
            "https://picsum.photos/id/163/1920/1080"
        )
    )
}
