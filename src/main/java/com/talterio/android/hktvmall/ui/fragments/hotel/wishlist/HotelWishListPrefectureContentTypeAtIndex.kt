/*
 * Adapts a per-item content type function to the index-based form a lazy list asks for, by reading
 * the item at that index from the held list and passing it on.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
internal class HotelWishListPrefectureContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The result may be null, which means no distinct content type.
     */
    override fun invoke(index: Int): Any? {
        // An index outside items throws from the list lookup before contentType runs.
        return contentType(items[index])
    }
}
