/*
 * Page indicator for a Compose pager: a LazyRow with user scrolling turned off and one
 * PagerIndicatorPill item per page, the items 4 dp apart and centred as a group. Every pill reads
 * the same PagerState, so all of them resize and recolour together as the pager scrolls.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One pill per page of [pagerState], centred in a row; the pill of the page being shown stretches
 * and takes [selectedIndicatorColor], the others shrink to dots in [unSelectedIndicatorColor],
 * following the scroll position as the user swipes (see PagerIndicatorPill).
 */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    selectedIndicatorColor: Color = Color.Black,
    unSelectedIndicatorColor: Color = Color.Black.copy(alpha = 0.2f),
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        userScrollEnabled = false,
    ) {
        // One pill instance serves every index; pageCount is read on composition, so a changing
        // page count changes the number of items.
        items(
            count = pagerState.pageCount,
            itemContent = PagerIndicatorPill(
                pagerState,
                unSelectedIndicatorColor,
                selectedIndicatorColor,
            ),
        )
    }
}
