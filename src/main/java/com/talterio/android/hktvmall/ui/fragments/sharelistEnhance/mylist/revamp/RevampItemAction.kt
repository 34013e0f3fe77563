/*
 * Defines the closed set of actions a product list row can send. Most actions carry the SkuBox
 * they apply to, while retry and go-shop carry nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType.SkuBox

sealed interface RevampItemAction {
    /**
     * Data objects have no payload, so every emitted retry is the same equal instance.
     */
    data object OnRetry : RevampItemAction
    data object OnGoShop : RevampItemAction
    data class OnAdd2Cart(val skuBox: SkuBox) : RevampItemAction
    data class OnCollect(val skuBox: SkuBox) : RevampItemAction
    data class OnShare(val skuBox: SkuBox) : RevampItemAction
    data class OnDelete(val skuBox: SkuBox) : RevampItemAction
    data class OnCheckChanged(val skuBox: SkuBox) : RevampItemAction
    data class OnPdpOpen(val skuBox: SkuBox) : RevampItemAction
}
