/*
 * Builds the flash sale bubble by reading a product code from the shared FlashSaleRevampHelper
 * instance and passing it to the view model's flash sale fetch.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda for the flash sale bubble; it returns null without any fetch when the helper
 * instance, its data or the product code is null.
 */
internal class AddToCartFlashSaleBubbleFetch(
    private val viewModel: AddToCartViewModel
) : suspend (CoroutineScope) -> AddToCartBubbleData.FlashSaleBubble? {
    override suspend fun invoke(scope: CoroutineScope): AddToCartBubbleData.FlashSaleBubble? {
        // The helper is read on each call rather than at construction, so a product code set later
        // is still used.
        return FlashSaleRevampHelper.getInstance()?.data?.data?.productCode?.let {
            viewModel.fetchAddToCartBubbleFlashSaleRevampProducts(it)
        }
    }
}
