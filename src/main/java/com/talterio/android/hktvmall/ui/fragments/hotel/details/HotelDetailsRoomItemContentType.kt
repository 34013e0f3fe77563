/*
 * Provides the content-type lookup for room rows in a lazy list, indexing into the same items list
 * as the row content.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

class HotelDetailsRoomItemContentType(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Always returns null, so every row shares one content type; the lookup still throws for an
     * index outside items.
     */
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        items[index]
        return null
    }
}
