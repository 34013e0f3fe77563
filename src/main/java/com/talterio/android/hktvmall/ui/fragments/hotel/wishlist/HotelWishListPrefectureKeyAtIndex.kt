/*
 * Adapts a per-item key function to the index-based key lookup of a lazy list, by reading the item
 * at that index and passing it to key.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
internal class HotelWishListPrefectureKeyAtIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Lambda<Any>(1), (Int) -> Any {
    /**
     * Throws if index is outside the bounds of items.
     */
    override fun invoke(index: Int): Any {
        // key receives the item as Any?, so the caller casts it back to its own type.
        return key(items[index])
    }
}
