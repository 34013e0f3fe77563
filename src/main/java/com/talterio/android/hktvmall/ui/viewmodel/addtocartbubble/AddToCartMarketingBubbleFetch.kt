/*
 * Wraps the marketing bubble request as a suspend function object that calls the view model's
 * bubble product fetch for the current parent SKU.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda for the marketing bubble; it reads parentSkuId from the view model at invocation
 * time.
 */
internal class AddToCartMarketingBubbleFetch(
    private val viewModel: AddToCartViewModel
) : suspend (CoroutineScope) -> AddToCartBubbleData.MKTBubble? {
    override suspend fun invoke(scope: CoroutineScope): AddToCartBubbleData.MKTBubble? {
        // The scope argument is not used.
        return viewModel.fetchAddToCartBubbleProducts(viewModel.parentSkuId)
    }
}
