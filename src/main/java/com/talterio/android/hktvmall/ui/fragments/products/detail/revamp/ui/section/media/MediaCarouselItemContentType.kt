/*
 * MediaCarousel passes one over its position list as contentType. Since every item gets null, all
 * items count as one type when slots are reused.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

class MediaCarouselItemContentType(
    private val items: List<Int>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads the element only for the bounds check; every item gets a null content type.
        items[index]
        return null
    }
}
