/*
 * Fetches a personal price batch, starting from the bubble currently held in the view model's UI
 * state, and returns the view model's result without storing it.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that fetches the next personal price batch, continuing from whatever PPP list is
 * already in the UI state.
 */
internal class AddToCartPersonalPriceBubbleFetch(
    private val viewModel: AddToCartViewModel
) : suspend (CoroutineScope) -> AddToCartBubbleData.PPPBubble? {
    override suspend fun invoke(scope: CoroutineScope): AddToCartBubbleData.PPPBubble? {
        // Only a PPP bubble carries a product list; anything else starts from an empty list
        val list = viewModel.uiState.value.bubbleData.let {
            (it as? AddToCartBubbleData.PPPBubble)?.personalPriceProductList
        } ?: emptyList()
        // The nullable result goes straight back to the caller; unlike the batch loader, nothing
        // here writes to the UI state.
        return viewModel.fetchNextPersonalPriceBatch(list)
    }
}
