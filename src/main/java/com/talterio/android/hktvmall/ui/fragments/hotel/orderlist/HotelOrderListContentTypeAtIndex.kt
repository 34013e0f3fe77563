/*
 * Turns a per-item content-type function and a list into the index-based form that lazy list
 * items() takes, looking the item up by position on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

/**
 * Maps a list index to the caller's content type for the item at that index.
 */
class HotelOrderListContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
