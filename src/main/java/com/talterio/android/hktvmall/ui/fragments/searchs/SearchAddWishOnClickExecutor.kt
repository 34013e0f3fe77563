package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback

/**
 * Runs a search result's add-to-wishlist tap: the wishlist handler acts on the product first, then
 * the callback reports the tap with the product's position. A missing handler or callback is
 * skipped, as the product list's other taps do.
 */
class SearchAddWishOnClickExecutor(
    private val delegate: GenericArgumentHandler<OCCProduct>?,
    private val callback: ProductActionCallback?,
) {
    fun execute(product: OCCProduct, index: Int) {
        // The callback still fires when there is no handler, so the tap is reported either way.
        delegate?.setArgument(product)?.run()
        callback?.onAction(product, index)
    }
}
