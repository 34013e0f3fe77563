/*
 * Supplies a key function for the child age list that turns a list position into the key produced
 * for the age at that position.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

class ChildAgeItemsKey(
    private val key: Function1<Int, Any>,
    private val items: List<Int>,
): Function1<Int, Any> {
    /**
     * Maps a list position to a key by looking up the age at that position, e.g. index 0 gives age
     * 1 in the 1 to 17 list.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
