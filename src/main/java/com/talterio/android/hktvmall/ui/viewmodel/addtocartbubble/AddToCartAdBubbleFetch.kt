/*
 * Wraps the ad bubble request as a suspend function object that takes a coroutine scope, so it can
 * be passed to code that expects such a block.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda used as the deferred body for the ad bubble; it reads parentSkuId from the view
 * model when invoked, not when constructed.
 */
internal class AddToCartAdBubbleFetch(
    private val viewModel: AddToCartViewModel
) : suspend (CoroutineScope) -> AddToCartBubbleData.ADBubble? {
    override suspend fun invoke(scope: CoroutineScope): AddToCartBubbleData.ADBubble? {
        // The scope is not used, and the view model's result is returned as is, including null.
        return viewModel.fetchAddToCartBubbleAdProducts(viewModel.parentSkuId)
    }
}
