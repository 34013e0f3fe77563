/*
 * Adapts a key function that takes both index and item into the index-only key lookup that a lazy
 * list uses.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

class HotelDetailsRoomItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    /**
     * The lazy-list key comes from the caller's key function applied to both the position and the
     * item; an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
