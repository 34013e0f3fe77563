/*
 * Collects screen events and shows each error as a short snackbar in the shared host state; toast
 * events are received and ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A suspend lambda meant to run as a launched effect. Its own scope argument is unused, and
 * snackbars run in the separate scope held here.
 */
class MyMallDollarUiEventEffect(
    private val uiEvent: Flow<MyMallDollarEvent>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends for as long as the flow is collected, ending only when the flow completes or the
     * calling coroutine is cancelled.
     */
    override suspend fun invoke(effectScope: CoroutineScope) {
        // collectLatest cancels handling of the previous event when a new one arrives. The launch
        // into scope keeps each snackbar alive past that.
        uiEvent.collectLatest { event ->
            when (event) {
                is MyMallDollarEvent.ShowError -> {
                    scope.launch {
                        // Dismiss the visible snackbar first. showSnackbar queues otherwise, so a
                        // new error would wait behind the old one.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        // An empty message falls back to defaultErrorMessage.
                        val message = event.message.takeIf { it.isNotEmpty() }
                            ?: defaultErrorMessage
                        // showSnackbar suspends until the snackbar is dismissed or times out,
                        // which is why it runs in its own launched coroutine.
                        snackbarHostState.showSnackbar(
                            message = message,
                            duration = SnackbarDuration.Short
                        )
                    }
                }

                is MyMallDollarEvent.ShowToast -> {}
            }
        }
    }
}
