/*
 * Loads the next personal price batch for a given PPP bubble and writes it into the view model's
 * UI state only when the batch holds products; otherwise the state is not touched.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class AddToCartNextPersonalPriceBatchLoad(
    private val bubbleData: AddToCartBubbleData,
    private val viewModel: AddToCartViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if the bubble is not a PPP bubble, so callers must only pass
        // PPP data.
        val pppBubble = bubbleData as AddToCartBubbleData.PPPBubble
        // A missing product list is sent as an empty list, so the fetch always gets a list to
        // continue from.
        val resData =
            (pppBubble.personalPriceProductList ?: emptyList()).let { viewModel.fetchNextPersonalPriceBatch(it) }
        // The state is left unchanged when the next batch is null or empty, so the current list
        // stays on screen.
        resData?.personalPriceProductList?.let {
            if (it.isNotEmpty()) {
                // update runs the lambda again if another writer changed the state in the
                // meantime, so the copy is always made from the latest value.
                viewModel._uiState.update { uiData ->
                    uiData.copy(false, false, resData)
                }
            }
        }
    }
}
