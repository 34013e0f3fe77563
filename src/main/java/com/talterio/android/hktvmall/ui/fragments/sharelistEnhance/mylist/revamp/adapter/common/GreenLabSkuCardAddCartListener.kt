/*
 * Maps AddCartButtonHelper's button events onto the my-list action stream. The two-value
 * add-to-cart call and the notify-me click both send OnAdd2Cart for the skuBox captured at
 * construction, and every other callback is ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * Card button listener that turns add-to-cart and notify-me clicks into OnAdd2Cart for the bound
 * skuBox.
 */
internal class GreenLabSkuCardAddCartListener(
    private val onAction: (RevampItemAction) -> Unit,
    private val skuBox: RevampViewType.SkuBox,
) : AddCartButtonHelper.Listener {
    /**
     * The two values are ignored; only the skuBox captured at construction is sent.
     */
    override fun onAddCart(firstValue: Int, secondValue: Int) {
        // Because skuBox is fixed, a listener built for an earlier skuBox keeps reporting that
        // one; the card replaces the listener on each update.
        onAction(RevampItemAction.OnAdd2Cart(skuBox))
    }

    /**
     * The three-value overload and the refresh callbacks do nothing here.
     */
    override fun onAddCart(firstValue: Int, secondValue: Int, thirdValue: Int) {}

    /**
     * Only onClickNotifyMe reaches onAction; this notify-me callback does nothing.
     */
    override fun onAddNotifyMe() {}

    // Notify-me clicks are handled the same way as add-to-cart
    override fun onClickNotifyMe() {
        onAction(RevampItemAction.OnAdd2Cart(skuBox))
    }

    override fun onRefreshRequired(product: OCCProduct?) {}

    override fun onRefreshRequired() {}
}
