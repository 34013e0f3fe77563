/*
 * Turns a BMSM tap into calls on an optional cart helper: quantity first, then no layout, then
 * list name, then the GA variable. This is the same sequence the fixed grid runs inline.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * Passes the chosen quantity and GA variable on to the cart helper.
 */
internal class SearchResultItemSlotBMSMItemClick(
    private val addToCartHelper: AddCartButtonHelper?,
    private val gaPingListName: String,
) : (Int, Int) -> Unit {
    override fun invoke(
        quantity: Int,
        gaVariable: Int,
    ) {
        // When the helper is null, the whole call does nothing.
        addToCartHelper?.apply {
            changeQuantity(quantity)
            // The quantity is changed through the helper with no bound layout.
            setNoLayout()
            setPingListName(gaPingListName)
            setBMSMGAVariable(gaVariable)
        }
    }
}
