/*
 * Adapts a per-item key function to the index-based key lookup of a lazy product list.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

/**
 * Looks up the key for the item at a list index; an index outside items throws.
 */
class LiveDetailsProductKeyAtIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {

    override fun invoke(index: Int) = key(items[index])
}
