/*
 * Starts a coroutine in the given scope that renders every cart UI state emitted by the fragment's
 * view model until that scope is cancelled.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CartUiStateRenderer(
    private val fragment: CartFragmentKt
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns as soon as the collector is launched and does not wait for collection to
        // finish.
        scope.launch {
            // collectLatest cancels a render still in progress when a newer state arrives, so only
            // the latest state is drawn.
            fragment.viewModel.uiState.collectLatest { state ->
                fragment.render(state)
            }
        }
    }
}
