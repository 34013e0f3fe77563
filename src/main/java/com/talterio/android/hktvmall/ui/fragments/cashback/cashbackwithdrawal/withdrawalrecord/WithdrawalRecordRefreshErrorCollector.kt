/*
 * Watches paging load states and reports failed refreshes. Every refresh error shows the default
 * message, and the first error since the last success also triggers one retry. The flag is shared
 * with the caller, which creates it on each effect launch, so it resets whenever that effect
 * restarts.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class WithdrawalRecordRefreshErrorCollector(
    private val refreshAutoRetried: AtomicReference<Boolean?>,
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
    private val items: LazyPagingItems<*>,
) : FlowCollector<CombinedLoadStates> {
    /**
     * Reacts only to the refresh state; append and prepend states are ignored.
     */
    override suspend fun emit(value: CombinedLoadStates) {
        // Loading falls to the else branch and leaves the flag alone. A retry that goes to Loading
        // and then to Error therefore still finds the flag set.
        when (value.refresh) {
            is LoadState.NotLoading -> refreshAutoRetried.set(false)
            is LoadState.Error -> {
                // The snackbar is shown before retrying; showSnackbar suspends until it is
                // dismissed or times out.
                snackbarHostState.showSnackbar(
                    message = defaultErrorMessage,
                    duration = SnackbarDuration.Short,
                )
                // Retry a failed refresh automatically only once until a refresh succeeds
                if (refreshAutoRetried.get() != true) {
                    // Set before retrying so a second error from the retried refresh shows the
                    // message but does not retry again.
                    refreshAutoRetried.set(true)
                    // Example: Error, retry, Loading, Error gives two messages and one retry. A
                    // later NotLoading clears the flag for the next failure.
                    items.retry()
                }
            }
            else -> Unit
        }
    }
}
