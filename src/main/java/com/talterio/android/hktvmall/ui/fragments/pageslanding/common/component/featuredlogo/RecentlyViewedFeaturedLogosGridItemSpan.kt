package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Item span lookup for the grid: passes the index and the item at that index to [span].
 */
class RecentlyViewedFeaturedLogosGridItemSpan(
    private val span: (LazyGridItemSpanScope, Int, FeaturedLogo) -> GridItemSpan,
    private val items: List<FeaturedLogo>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid passes its own span scope through unchanged; the item is read by index, so items
     * must match the count the grid was given.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, index, items[index])
}
