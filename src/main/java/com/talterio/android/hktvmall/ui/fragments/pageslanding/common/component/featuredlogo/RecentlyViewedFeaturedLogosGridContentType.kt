package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Content type lookup for the grid; every item has no specific content type.
 */
class RecentlyViewedFeaturedLogosGridContentType(
    private val items: List<FeaturedLogo>,
) : (Int) -> Any? {
    /**
     * Still indexes items, so an out-of-range index throws instead of quietly returning null.
     */
    override fun invoke(index: Int): Any? = items[index].run { null }
}
