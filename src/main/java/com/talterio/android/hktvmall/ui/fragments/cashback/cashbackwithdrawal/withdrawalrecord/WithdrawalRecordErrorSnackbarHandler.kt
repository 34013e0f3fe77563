/*
 * Turns view model UI events into snackbars on a given host, using a fallback text when an event
 * carries none. The call suspends until the snackbar is dismissed or times out, so a caller that
 * collects events one by one handles the next event only after that.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

internal class WithdrawalRecordErrorSnackbarHandler(
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
) : suspend (WithdrawalRecordUiEvent) -> Unit {
    override suspend fun invoke(event: WithdrawalRecordUiEvent) {
        when (event) {
            is WithdrawalRecordUiEvent.ShowError -> {
                // Dismisses any visible snackbar first so a new error replaces it instead of
                // waiting in the queue.
                snackbarHostState.currentSnackbarData?.dismiss()
                // An empty message falls back to the default error text.
                val message = if (event.message.isNotEmpty()) event.message else defaultErrorMessage
                // The SnackbarResult is not used, so dismissal or a timeout leads to nothing
                // further.
                snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
            }
        }
    }
}
