/*
 * Index-to-key adapter for lazy lists: it holds the list and the caller's key function and
 * resolves the item on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

/**
 * Maps a list index to the caller's key for that item, e.g. index 2 gives key(items[2]).
 */
class HotelOrderListItemKeyAtIndex(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}
