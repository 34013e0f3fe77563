/*
 * Gives the header a span of all columns, so with columns = 3 it returns GridItemSpan(3) and the
 * header sits alone on its row.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Same full-width span as the other columns lambda: GridItemSpan(columns) covers every column.
 */
internal class SearchResultFixedGridHeaderSpan(
    private val columns: Int
) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(columns)
    }
}
