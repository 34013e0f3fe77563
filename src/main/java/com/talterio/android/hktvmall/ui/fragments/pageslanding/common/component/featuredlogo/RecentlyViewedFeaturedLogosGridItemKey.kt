package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Item key lookup for the grid: passes the index and the item at that index to [key].
 */
class RecentlyViewedFeaturedLogosGridItemKey(
    private val key: (Int, FeaturedLogo) -> Any,
    private val items: List<FeaturedLogo>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items, so the grid's item count must come from this same list.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
