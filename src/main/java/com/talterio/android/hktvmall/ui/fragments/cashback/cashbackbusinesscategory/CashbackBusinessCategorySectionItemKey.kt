/*
 * Builds lazy-list keys by position: given an index, it applies the key function to the item at
 * that index in the list it captured.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

class CashbackBusinessCategorySectionItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Throws if idx is outside items; callers must pass an index below items.size.
     */
    override fun invoke(idx: Int): Any {
        return key(items[idx])
    }
}
