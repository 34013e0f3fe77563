/*
 * Turns follow results into snackbar messages: each handled event launches a coroutine in the
 * given scope that shows one localized snackbar, and the shared atomic reference keeps the latest
 * such job so a newer result cancels the earlier one. Other event types are ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.talterio.android.hktvmall.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FollowingListUiEventHandler(
    private val followResultJob: AtomicReference<Job?>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : (FollowingListUiEvent) -> Unit {

    override fun invoke(uiEvent: FollowingListUiEvent) {
        when (uiEvent) {
            is FollowingListUiEvent.FollowedUser -> {
                // Cancelling the pending job first makes a second follow result replace the
                // earlier message instead of queueing behind it.
                followResultJob.get()?.cancel()
                followResultJob.set(coroutineScope.launch {
                    val message =
                        context.resources.getString(
                            R.string.followed,
                            uiEvent.username
                        )
                    snackbarHostState.showSnackbar(message = message)
                })
            }
            FollowingListUiEvent.FollowUserFailed -> {
                followResultJob.get()?.cancel()
                followResultJob.set(coroutineScope.launch {
                    val message =
                        context.resources.getString(R.string.unexpected_error)
                    snackbarHostState.showSnackbar(message = message)
                })
            }
            else -> {
                // Do nothing
            }
        }
    }
}
