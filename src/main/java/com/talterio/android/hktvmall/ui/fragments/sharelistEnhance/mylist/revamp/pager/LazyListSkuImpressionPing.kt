/*
 * The impression callback for sku boxes on LazyListFragmentAbs. It keeps no state beyond the
 * fragment reference, so one instance can serve every bound box.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType

internal class LazyListSkuImpressionPing(private val abs: LazyListFragmentAbs) : Function2<RevampViewType.SkuBox, Int, Unit> {
    /**
     * Sends one impression ping per bound SKU box at adapter position pos, on the MABS route when
     * the box came from MABS.
     */
    override fun invoke(skuBok: RevampViewType.SkuBox, pos: Int) {
        if (skuBok.isFromMABS) {
            abs.pingProductImpressMabs(skuBok.sku, pos)
        } else {
            abs.pingProductImpress(skuBok.sku, pos)
        }
    }
}
