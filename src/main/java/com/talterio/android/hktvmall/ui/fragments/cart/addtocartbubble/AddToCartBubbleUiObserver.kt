/*
 * Connects the add-to-cart bubble fragment to its view model inside a coroutine scope supplied by
 * the caller. One collector renders each UI state and another passes each one-off event to the
 * fragment. After both start, it sends Init with the fragment's SKU id and flash-sale flag. Both
 * collectors are children of that scope, so cancelling the scope stops both rendering and event
 * handling.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Observes the view model's state and events, then requests the bubble data for the fragment's SKU.
 */
internal class AddToCartBubbleUiObserver(
    private val fragment: AddToCartBubbleFragmentKT,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The two launch calls return at once, so invoke does not wait for either collector to finish.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.addToCartViewModel

        // Both collectors are launched before Init is sent, so the first state and any event it
        // triggers already have a subscriber.
        scope.launch {
            // collectLatest drops an unfinished render when a newer state arrives, so only the
            // latest state is drawn.
            viewModel.uiState.collectLatest {
                fragment.render(it)
            }
        }
        scope.launch {
            // Events use collect, so each one is handled and none is skipped by a newer one.
            viewModel.uiEvent.collect {
                fragment.handleUiEvent(it)
            }
        }
        viewModel.onAction(
            AddToCartBubbleUiAction.Init(
                skuId = fragment.skuId,
                isFlashSaleRevamp = fragment.isFlashSaleRevampSku,
            )
        )
    }
}
