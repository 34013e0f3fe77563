/*
 * Supplies lazy-list keys for the category tabs by passing both the position and the item at that
 * position to the given key function.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

class CashbackBusinessCategoryTabItemKey(
    private val key: ((index: Int, item: BusinessCategorySectionData) -> Any),
    private val items: List<BusinessCategorySectionData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Index must be within items, or the lookup throws.
        return key(index, items[index])
    }
}
