/*
 * Adapts a per-item key function to an index-based one: the index picks items[index], and that
 * item's key is returned.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

/**
 * Maps a list index to the key of the item at that position; an index outside items throws.
 */
class KAPriceComparisonItemKeyAtIndex(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
): Function1<Int, Any?> {

    override fun invoke(
        index: Int
    ): Any? = key(items[index])
}
