/*
 * Gives the grid a content type for each index: null for every item that is in range.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

class FeaturedLogosGridContentType(
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * Content type is always null; the lookup only throws for an index outside items.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
