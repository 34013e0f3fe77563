/*
 * Adapts AddCartButtonHelper's listener events for one product row in search results, forwarding
 * them with the row's product and position to optional callbacks. Events with no matching callback
 * are ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.text.TextUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView

class SearchAddToCartHelperListener(
    private val helper: AddCartButtonHelper,
    private val cartToCartCallback: ProductActionCallback?,
    private val notifyMeCallback: ProductActionCallback?,
    private val product: OCCProduct,
    private val position: Int,
    private val bmsmCallback: ProductListAdapter.AddCartBMSMCallback? = null,
    private val searchQuery: String? = null,
    private val refreshRequiredListener: ProductListItemView.OnRefreshRequiredListener? = null
) : AddCartButtonHelper.Listener {

    override fun onClickNotifyMe() {}

    override fun onAddNotifyMe() {
        notifyMeCallback?.onAction(product, position)
    }

    override fun onAddCart(child: Int, parent: Int) {}

    /**
     * Runs the cart callback first. Then, only when parent is not -1 and a search query is set, it
     * passes the helper's pending quantity and parent to bmsmCallback.
     */
    override fun onAddCart(child: Int, parent: Int, type: Int) {
        cartToCartCallback?.onAction(product, position)
        if (parent > -1 && !TextUtils.isEmpty(searchQuery)) {
            // tmpQTY must be read before resetTmpQTY clears it, and it is reset only on this path.
            bmsmCallback?.onAction(product, helper.tmpQTY, parent)
            helper.resetTmpQTY()
        }
    }

    override fun onRefreshRequired() {}

    override fun onRefreshRequired(product: OCCProduct?) {
        // Passes the stored row position with the product received here, not with the
        // constructor's product.
        refreshRequiredListener?.onRefreshRequired(position, product)
    }
}
