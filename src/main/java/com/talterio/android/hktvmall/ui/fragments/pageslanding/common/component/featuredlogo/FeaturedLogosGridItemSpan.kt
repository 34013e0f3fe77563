/*
 * Turns a span function that also needs the business id into the (scope, index) form a lazy grid
 * calls.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * The id is read straight from items by index, so items must be the list the grid's count was
 * taken from.
 */
class FeaturedLogosGridItemSpan(
    private val span: LazyGridItemSpanScope.(Int, String) -> GridItemSpan,
    private val items: List<String>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Span for an index comes from the caller's span function, given the business id at that
     * index.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
