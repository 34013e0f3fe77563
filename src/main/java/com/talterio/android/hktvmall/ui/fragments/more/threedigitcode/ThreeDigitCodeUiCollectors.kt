/*
 * Connects the fragment to its view model inside the given coroutine scope. One child coroutine
 * forwards one-off UI events and another renders state; then the initial order data is pushed into
 * the view model. invoke does not wait for the collectors, which keep running until the scope is
 * cancelled.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ThreeDigitCodeUiCollectors(
    private val fragment: ThreeDigitCodeFragment,
    private val orderData: ThreeDigitCodeData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {

        coroutineScope.launch {
            // Plain collect handles every event in order, so a slow handleUiEvent delays later
            // events instead of dropping them.
            fragment.viewModel.uiEvent.collect {
                fragment.handleUiEvent(it)
            }
        }


        coroutineScope.launch {
            // collectLatest cancels an unfinished updateUI when a newer state arrives, so only the
            // latest state is fully rendered.
            fragment.viewModel.uiState.collectLatest {
                fragment.updateUI(it)
            }
        }

        // Runs after both collectors are launched, which lets them observe the state and events
        // produced by the initial data.
        fragment.viewModel.setInitData(orderData)
    }

}
