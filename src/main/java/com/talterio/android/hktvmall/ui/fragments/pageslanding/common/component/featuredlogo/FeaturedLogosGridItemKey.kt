/*
 * Adapts a key function of index and business id to the index-only key lambda a lazy grid expects.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

class FeaturedLogosGridItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {

    /**
     * Builds the item key from the index and its business id; an index outside items throws.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
