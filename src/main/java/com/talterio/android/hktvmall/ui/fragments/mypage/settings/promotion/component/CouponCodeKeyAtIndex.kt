package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

// Maps an item index to the key of the item at that index
class CouponCodeKeyAtIndex(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
): Function1<Int, Any?> {
    /**
     * Index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
