/*
 * Pager preview page: a full-width box with centred text that gives the page label from pages and
 * PagerState's offset distance for this index, so the raw value feeding the indicator can be
 * watched while swiping.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Preview content for one page, showing its label next to its raw offset fraction.
 */
internal class PagerIndicatorPreviewPage(
    private val pagerState: PagerState,
    private val index: Int,
    private val pages: List<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Reading the offset distance in composition recomposes the text as the pager moves; the
        // current page at rest shows 0.0.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The fraction is printed unclamped and signed, unlike the indicator, so values past 1
            // or below 0 show up here. The index must be within pages.
            Text("${pages[index]}, fraction: ${pagerState.getOffsetDistanceInPages(index)}")
        }
    }
}
