/*
 * Instances are passed as the span of a LazyGridScope item, and the scope argument is never read,
 * so the span depends only on the columns value given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda that makes an item fill the given number of grid columns, e.g. columns = 2 gives a
 * two-column-wide item.
 */
internal class SearchResultFixedGridBannerSpan(
    private val columns: Int,
) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(columns)
    }
}
