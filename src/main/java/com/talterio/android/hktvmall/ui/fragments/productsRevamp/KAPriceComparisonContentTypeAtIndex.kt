/*
 * Adapts a per-item content-type function to an index-based one: the index picks items[index], and
 * that item's type is returned.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

/**
 * Maps a list index to the content type of the item at that position; an index outside items
 * throws.
 */
class KAPriceComparisonContentTypeAtIndex(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
): Function1<Int, Any?> {

    override fun invoke(
        index: Int
    ): Any? = contentType(items[index])
}
