/*
 * The impression callback for sku boxes in the legacy lazy-list fragment. It takes a box and its
 * adapter position, then forwards the sku and that position to one of the fragment's two
 * impression pings.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType

internal class LazyListLegacySkuImpressionPing(private val fragment: LazyListFragmentAbsLegacy) :
    (RevampViewType.SkuBox, Int) -> Unit {

    /**
     * Reports an impression for one sku box at its adapter position.
     */
    override fun invoke(skuBok: RevampViewType.SkuBox, index: Int) {
        // MABS items go to their own impression ping; all others use the regular one.
        if (skuBok.isFromMABS) {
            fragment.pingProductImpressMabs(skuBok.sku, index)
        } else {
            fragment.pingProductImpress(skuBok.sku, index)
        }
    }
}
