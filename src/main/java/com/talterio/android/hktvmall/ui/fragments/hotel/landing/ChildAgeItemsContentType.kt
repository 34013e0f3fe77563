/*
 * Maps a lazy-list index to the content type of the age stored at that index.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

class ChildAgeItemsContentType(
    private val contentType: Function1<Int, Any?>,
    private val items: List<Int>,
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
