/*
 * Composes one page of a repeated media carousel as a lazy item. Each call maps the position back
 * onto the media list and derives the page's distance from the centre from the list state. That
 * distance sets the page's opacity, its animated width and whether a frame shows. The page is a
 * square card whose content comes from MediaItemContent, which also receives the real index, the
 * current page state and the click handler. Height stays fixed at maxItemSize, so pages of
 * different widths keep the row's height steady.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

/**
 * Sizes are dp values held as floats. threshold must equal itemsInlined.size for the position
 * mapping to reach every item.
 */
class MediaCarouselScaledItem(
    private val items: List<Int>,
    private val itemsInlined: List<MediaItem>,
    private val threshold: Int,
    private val centerItemAlpha: Float,
    private val sideItemAlpha: Float,
    private val centerItemSize: Float,
    private val sideItemSize: Float,
    private val maxItemSize: Float,
    private val listState: LazyListState,
    private val context: Context,
    private val onMediaClicked: (MediaItem) -> Unit,
    private val maskImageRes: Int?,
    private val currentPage: State<Int>,
    private val modifier: Modifier,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Runs once for each lazy item position inside the row's item scope.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing items throws for a position outside the list.
        items[index]
        // The carousel repeats the media list, so map the page back onto it
        val realIndex = if (itemsInlined.isNotEmpty()) index % threshold else 0
        // For example, threshold 3 and position 7 give realIndex 7 % 3 = 1, the second item.
        val item = itemsInlined[realIndex]
        // Remembered once per item slot and derived, so readers recompose only when the
        // center index actually changes.
        val centerItemIndex = remember { derivedStateOf(CenterItemIndexProvider(listState)) }
        // Captures the index from the first composition; a slot reused for another index
        // keeps the old value.
        val distanceFromCenter = remember { derivedStateOf(DistanceFromCenterProvider(index, centerItemIndex)) }
        // Immediate neighbours get the average alpha, e.g. 1.0 and 0.4 give 0.7.
        val itemAlpha = when (distanceFromCenter.value) {
            0 -> centerItemAlpha
            1 -> (centerItemAlpha + sideItemAlpha) / 2f
            else -> sideItemAlpha
        }
        // Only the centred page gets showFrame true, which is passed on to MediaItemContent.
        val showFrame = (distanceFromCenter.value == 0)
        // Animates the size change; distance 1 and beyond both use sideItemSize.
        val itemSize = animateFloatAsState(
            when (distanceFromCenter.value) {
                0 -> centerItemSize
                1 -> sideItemSize
                else -> sideItemSize
            },
            label = "carouselItemSize",
        )
        // Height is capped at maxItemSize while width follows the animated size.
        Box(
            modifier = Modifier.height(maxItemSize.dp).width(itemSize.value.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Alpha is applied to the rounded (24dp) card, so the media and frame fade together.
            Card(
                modifier = Modifier.width(itemSize.value.dp).aspectRatio(1.0f).alpha(itemAlpha),
                shape = RoundedCornerShape(24.dp),
                content = MediaItemContent(item, context, onMediaClicked, showFrame, maskImageRes, realIndex, currentPage, modifier),
            )
        }
    }
}
