/*
 * Builds lazy item keys by passing a position and the element there to key; with MediaCarousel's
 * lambda, position 5 gets key 5.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

class MediaCarouselItemKey(
    private val key: (Int, Int) -> Any,
    private val items: List<Int>,
) : (Int) -> Any {
    /**
     * Key for the lazy item at index; throws if index is outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
