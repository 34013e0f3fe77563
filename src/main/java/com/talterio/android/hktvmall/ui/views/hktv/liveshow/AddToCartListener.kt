package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * Add-to-cart callbacks for a SKU added from the live show web chat: a completed add is reported
 * to analytics as a web view add-to-cart; the other callbacks need nothing from the web view.
 */
internal class AddToCartListener(
    private val webView: LiveShowViewWebView,
    private val product: OCCProduct
) : AddCartButtonHelper.Listener {
    /**
     * Both add callbacks send the same event; bmsmAddCartLevel and qty are not used.
     */
    @Deprecated("Deprecated in Java")
    override fun onAddCart(newHandleType: Int, bmsmAddCartLevel: Int) {
        webView.pingGaWebViewAddToCart(product, webView.context)
    }

    override fun onAddCart(newHandleType: Int, bmsmAddCartLevel: Int, qty: Int) {
        webView.pingGaWebViewAddToCart(product, webView.context)
    }

    /**
     * Notify-me and refresh need nothing from the web view here.
     */
    override fun onAddNotifyMe() {}

    override fun onClickNotifyMe() {}

    override fun onRefreshRequired() {}

    override fun onRefreshRequired(product: OCCProduct?) {}
}
