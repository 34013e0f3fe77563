/*
 * Watches only the refresh part of each paging load-state change. Every refresh error shows the
 * default snackbar, and the first one may also trigger an automatic retry. The retry flag is an
 * AtomicReference passed in by the caller, so the caller can keep it across collector instances. A
 * null starting value behaves like false.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects load-state changes, showing a snackbar on each error and retrying at most once until a
 * later non-loading state.
 */
internal class SkuRecommendationRefreshErrorCollector<T : Any>(
    private val refreshAutoRetried: AtomicReference<Boolean?>,
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
    private val items: LazyPagingItems<T>,
) : FlowCollector<CombinedLoadStates> {

    override suspend fun emit(value: CombinedLoadStates) {
        // Prepend and append states are ignored. Loading leaves the flag untouched, so a retry
        // still in flight keeps counting as used.
        when (value.refresh) {
            is LoadState.NotLoading -> {
                // Clearing the flag after a settled load lets a later failure get its own
                // automatic retry.
                refreshAutoRetried.set(false)
            }

            is LoadState.Error -> {
                // The snackbar appears on every error, even once the retry is used up. Because
                // showSnackbar suspends until it is dismissed or times out, any retry below runs
                // after that.
                snackbarHostState.showSnackbar(
                    message = defaultErrorMessage,
                    duration = SnackbarDuration.Short,
                )
                // Only one automatic retry until the next successful load
                if (refreshAutoRetried.get() != true) {
                    // The flag is set before retrying, so if this retry fails too, the next Error
                    // finds true and only shows the snackbar.
                    refreshAutoRetried.set(true)
                    items.retry()
                }
            }

            is LoadState.Loading -> {}
        }
    }
}
