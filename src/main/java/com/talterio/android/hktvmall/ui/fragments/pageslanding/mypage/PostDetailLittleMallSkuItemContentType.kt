/*
 * Adapts an item-based content-type selector to the index-based form a lazy list asks for, by
 * looking up the item in the held list first.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailLittleMallSkuItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Maps a list index to the caller's content type for that item, letting lazy lists reuse
     * compositions of the same type.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
