/*
 * Launches a coroutine in the caller's scope that passes each state from the fragment's view model
 * to the fragment's handleResponse.
 */
package com.talterio.android.hktvmall.ui.fragments.more

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CreditStateCollector(
    private val fragment: CreditFragmentV2
) : suspend (CoroutineScope) -> Unit {

    // Starts collecting the view model's state in the given scope.
    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns as soon as this child coroutine is launched. Collection then runs until
        // the scope is cancelled or the flow ends.
        scope.launch {
            // collectLatest cancels an unfinished handleResponse when a newer state arrives, so
            // only the latest response is handled to completion.
            fragment.viewModel.stateFlow.collectLatest { response -> fragment.handleResponse(response) }
        }
    }
}
