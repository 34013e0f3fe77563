/*
 * Item content for PagerIndicator that turns the pager's offset distance for one page into a scale
 * from 0 to 1 and drives both the pill's width and its colour from it. Because PagerState is read
 * during composition, each pill recomposes as the scroll moves.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

/**
 * Draws one indicator pill for page index; both its width and its colour follow how far that page
 * is from the current scroll position.
 */
internal class PagerIndicatorPill(
    private val pagerState: PagerState,
    private val inactiveColor: Color,
    private val activeColor: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // the offset fraction is clamped to 1, so scale runs from 0 (a page or more away)
        // to 1 (this page is the current one)
        val scrollFractionForPage = abs(pagerState.getOffsetDistanceInPages(index)).coerceAtMost(1f)
        // Distances on either side of the current page give the same scale, since the sign is
        // dropped first.
        val scale = 1 - scrollFractionForPage

        // Example: half a page away gives scale 0.5, so the colour sits halfway between
        // inactiveColor and activeColor.
        val color = lerp(inactiveColor, activeColor, scale)

        // Example: scale 0.5 gives a width of 13 dp; scale 0 leaves a 6 by 6 dp box that
        // CircleShape clips to a dot, and scale 1 gives a 20 by 6 dp pill.
        Box(
            modifier = Modifier
                .height(6.dp)
                // the more the pager is near to the center, the more the pill will stretch
                .width(lerp(6.dp, 20.dp, scale))
                .clip(CircleShape)
                .background(color),
        )
    }
}
